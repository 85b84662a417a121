/*
 * Shows the original-parts catalog for one car model. It takes the mark and model ids from saved
 * preferences or from the hosting MenuActivity. If the catalog table already exists, search is
 * enabled at once and GetCatalogService refreshes the data quietly; otherwise the service
 * downloads it behind a progress bar and reports back through the IDownloadCatalog callbacks,
 * after which clearCatalogService unbinds and stops it. Parse queries run in parallel to find the
 * model's sub-models, the manual links for the chosen sub-model and the mark's logo. Typed text is
 * searched in the local table, sorted by title and handed to CatalogRecAdapter, and a QR scan
 * opens a dialog for the scanned article.
 */
package com.lorvoto.DriverHelp.fragments;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;

import com.lorvoto.DriverHelp.R;
import com.lorvoto.DriverHelp.activities.MenuActivity;
import com.lorvoto.DriverHelp.activities.QRActivity;
import com.lorvoto.DriverHelp.adapter.CatalogRecAdapter;
import com.lorvoto.DriverHelp.databases.CatalogHelper;
import com.lorvoto.DriverHelp.databases.MarksModelsHelper;
import com.lorvoto.DriverHelp.databases.model.Catalog;
import com.lorvoto.DriverHelp.databinding.FragmentOriginalsCatalogBinding;
import com.lorvoto.DriverHelp.fragments.dialogs.HintScreen;
import com.lorvoto.DriverHelp.fragments.dialogs.QrSearchArticleDialog;
import com.lorvoto.DriverHelp.helpers.Constants;
import com.lorvoto.DriverHelp.helpers.Lo;
import com.lorvoto.DriverHelp.helpers.PdfTools;
import com.lorvoto.DriverHelp.helpers.SharedPreferences;
import com.lorvoto.DriverHelp.helpers.Utils;
import com.lorvoto.DriverHelp.interfaces.IDownloadCatalog;
import com.lorvoto.DriverHelp.listener.HidingScrollListener;
import com.lorvoto.DriverHelp.services.GetCatalogService;
import com.google.gson.Gson;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Фрагмент каталога ( оригинальные запчасти )
 * - Фрагмент запускается CatalogHelper.catalogExists - boolean( проверяет существование table ),
 * если false - то происходит скачивание catalog в service
 */
public class CatalogFragment extends BaseFragment
    implements View.OnClickListener, SearchView.OnQueryTextListener, IDownloadCatalog, Comparator<Catalog> {

  /**
   * Logger bound to this fragment; because the field has the same name as its type, every Lo.g and
   * Lo.ge call below goes through this instance.
   */
  private final Lo Lo = new Lo(this);
  private View view;

  private FragmentOriginalsCatalogBinding binding;

  // последняя выбранная марка
  private String idMark;
  // последняя выбранная модель
  private String idModel;

  /**
   * Both URLs are filled by checkManual from the CarInfo row and stay null until then; each
   * non-null one makes its menu item visible.
   */
  private String urlManual;
  private String urlManualRepair;

  /**
   * Kept so that clearCatalogService stops the same service that loadCatalog started; it is null
   * if loadCatalog never got past the connectivity check.
   */
  private Intent getCatalogIntent;
  /**
   * Set when the binding connects; used only to register and remove this fragment as the download
   * listener.
   */
  private GetCatalogService originalsService;

  /* Поиск */
  private MenuItem searchItem;
  private SearchView searchView;
  private SearchView.SearchAutoComplete tvSearchView;
  /**
   * Set by onQueryTextChange (null for empty text) and cleared again by setSearchResult; when
   * non-null, onCreateOptionsMenu puts it back into the search view.
   */
  private String searchingText;
  /**
   * The last query that was actually searched, re-run by onViewStateRestored so results come back
   * when the view is rebuilt.
   */
  private String searchingTextSubmited;

  /**
   * Becomes true once the catalog is usable locally and controls whether the QR menu item is
   * shown.
   */
  private boolean search_enabled;


  public CatalogFragment() {
    // A retained instance keeps the ids, search text and service reference across configuration
    // changes, and the options-menu flag is what makes onCreateOptionsMenu get called.
    setRetainInstance(true);
    setHasOptionsMenu(true);
  }

  public static CatalogFragment newInstance() {
    CatalogFragment f = new CatalogFragment();
    return f;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    binding =
        DataBindingUtil.inflate(inflater, R.layout.fragment_originals_catalog, container, false);

    binding.recycleView.setHasFixedSize(true);
    // Scrolling the list down slides the toolbar and the fab off screen, and scrolling back brings
    // them in again.
    binding.recycleView.addOnScrollListener(new HidingScrollListener() {
      @Override public void onHide() {
        hideViews();
      }

      @Override public void onShow() {
        showViews();
      }
    });

    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
    binding.recycleView.setLayoutManager(mLayoutManager);

    binding.fab.setOnClickListener(this);
    // Prepares the progress bar inside the content view that loadCatalog shows for a foreground
    // download.
    initProgressBar(binding.content);

    return binding.getRoot();
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    String savedIdModel = SharedPreferences.getString("saved_id_model");
    String savedIdMark = SharedPreferences.getString("saved_id_mark");

    // Saved ids win only when both are non-empty; otherwise both come from the activity, so a
    // saved model with an empty saved mark never gets mixed with the activity's mark.
    if (savedIdModel.isEmpty() || savedIdMark.isEmpty()) {
      idMark = ((MenuActivity) getActivity()).checkedIdMark;
      idModel = ((MenuActivity) getActivity()).checkedIdModel;
    } else {
      idMark = savedIdMark;
      idModel = savedIdModel;
    }

    // When the table exists, the user can search immediately while the service refreshes silently;
    // when it does not, search is enabled only in onCatalogDownloaded.
    if (CatalogHelper.catalogExists(idModel)) {
      enableSearch();
      loadCatalog(true);  // in background
    } else {
      loadCatalog(false);
    }

    checkModelsSub();
    setModelAvatar();

    // The flag is written before the hint is shown, so the hint appears once per installation even
    // if the dialog is dismissed.
    if (!SharedPreferences.getBoolean("hint_search_analog")) {
      SharedPreferences.putBoolean("hint_search_analog", true);
      HintScreen.newInstance("search")
          .show(getActivity().getFragmentManager(), "ObscuredScreen");
    }

    ((MenuActivity) getActivity()).setToolbarTitle(
        getString(R.string.act_bar_title_catalog_originals)
            + " "
            + MarksModelsHelper.getMarkNameById(idMark)
            + " "
            + MarksModelsHelper.getModelNameById(idModel));

    // setSearchResult casts the adapter back to CatalogRecAdapter, so the adapter must stay of
    // this type.
    binding.recycleView.setAdapter(new CatalogRecAdapter(CatalogFragment.this));
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    Lo.g(" #onCreateOptionsMenu: ");
    // Clears whatever the menu already holds, so the catalog items replace earlier ones instead of
    // being added again on each rebuild.
    menu.clear();
    inflater.inflate(R.menu.menu_catalog, menu);
    super.onCreateOptionsMenu(menu, inflater);

    MenuItem action_menu_qr = menu.findItem(R.id.action_menu_qr);
    searchItem = menu.findItem(R.id.action_search);
    searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

    tvSearchView = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);

    searchView.setIconifiedByDefault(true);
    searchView.setSubmitButtonEnabled(true);
    searchView.setOnQueryTextListener(this);
    tvSearchView.setTextColor(getResources().getColor(R.color.TextColorPrimary));

    // Visibility follows the fragment state, and supportInvalidateOptionsMenu is what re-runs this
    // method after the state changes; the manuals group shows if either URL is known.
    action_menu_qr.setVisible(search_enabled);
    menu.findItem(R.id.action_menu_manuals).setVisible((urlManualRepair != null
        || urlManual != null));
    menu.findItem(R.id.manual).setVisible(urlManual != null);
    menu.findItem(R.id.manualReapir).setVisible(urlManualRepair != null);

    /* восстанавливаем searchview если активен */
    if (searchingText != null) {
      String text = searchingText;
      MenuItemCompat.expandActionView(searchItem);
      searchView.setQuery(text, false);
      tvSearchView.setText(text);
    }

    searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        // Leaving the search field collapses the action view.
        if (!hasFocus) MenuItemCompat.collapseActionView(searchItem);
      }
    });
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_menu_qr:
        Intent intent = new Intent(getActivity(), QRActivity.class);
        // The scanned text comes back in onActivityResult under the same request code.
        startActivityForResult(intent, Constants.REQUEST_CODE_QR);
        break;
      case R.id.manual:
        Utils.setTracker("Manual", "Click", MarksModelsHelper.getModelNameById(idModel));
        // The key is built from the model id, e.g. model id "abc" gives "manual_abc" here and
        // "manual_repair_abc" for the repair manual.
        PdfTools.showPDFUrl(getActivity(),
            urlManual,
            idModel,
            "manual_" + idModel,
            "manual_user");
        break;
      case R.id.manualReapir:
        Utils.setTracker("ManualRepair", "Click", MarksModelsHelper.getModelNameById(idModel));
        PdfTools.showPDFUrl(getActivity(),
            urlManualRepair,
            idModel,
            "manual_repair_" + idModel,
            "manual_repair");
        break;
      default:
        break;
    }
    // Every selection still reaches the superclass, and its result is returned.
    return super.onOptionsItemSelected(item);
  }

  /* Searching */

  @Override public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    // Re-runs the last searched query against the local table after the view is restored.
    if (searchingTextSubmited != null) setSearchResult(searchingTextSubmited);
  }

  @Override public boolean onQueryTextSubmit(String search_string) {
    // Submitting only collapses the search view; the results were already produced by
    // onQueryTextChange, and returning false leaves the SearchView's own handling in place.
    if (searchItem != null) MenuItemCompat.collapseActionView(searchItem);
    return false;
  }

  @Override public boolean onQueryTextChange(String newText) {
    // Empty text maps to null and triggers no search, so clearing the field leaves the previous
    // results on screen.
    searchingText = newText.isEmpty() ? null : newText;
    if (searchingText != null) setSearchResult(searchingText);

    return true;
  }

  private void hideViews() {
    getActivityBinding().toolbar.animate()
        .translationY(-getActivityBinding().toolbar.getHeight())
        .setInterpolator(new AccelerateInterpolator(2));

    CoordinatorLayout.LayoutParams lp =
        (CoordinatorLayout.LayoutParams) binding.fab.getLayoutParams();

    // The fab moves down by its height plus its bottom margin so it clears the screen edge, e.g.
    // height 56 and margin 16 give a shift of 72.
    int fabBottomMargin = lp.bottomMargin;
    binding.fab.animate()
        .translationY(binding.fab.getHeight() + fabBottomMargin)
        .setInterpolator(new AccelerateInterpolator(2))
        .start();
  }

  private void showViews() {

    // Returns the toolbar and fab to their resting positions.
    getActivityBinding().toolbar.animate()
        .translationY(0)
        .setInterpolator(new DecelerateInterpolator(2));
    binding.fab.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
    getActivityBinding().toolbar.animate()
        .translationY(0)
        .setInterpolator(new DecelerateInterpolator(2));
    getActivityBinding().toolbar.animate()
        .translationY(0)
        .setInterpolator(new DecelerateInterpolator(2));
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.fab: {
        // searchItem is assigned in onCreateOptionsMenu, so the fab opens the same search view as
        // the menu.
        MenuItemCompat.expandActionView(searchItem);
        break;
      }
      default:
        break;
    }
  }

  /* Parse. Имеются ли подгруппы текущей модели ?
       true   -  открыть AlertDialog со списком моделей
       false  -  ставим галку PushNotifications на выбранную модель
    */
  private void checkModelsSub() {
    Lo.g("# checkModelsSub:  ");
    ParseQuery<ParseObject> query = ParseQuery.getQuery("Models_Sub");
    ParseObject obj = ParseObject.createWithoutData("Models", idModel);
    // Finds the Models_Sub rows that point at the current model through the model_id pointer.
    query.whereEqualTo("model_id", obj);

    query.findInBackground(new FindCallback<ParseObject>() {
      public void done(List<ParseObject> modelsList, ParseException e) {

        Lo.g("# PARSE_CLASS_MODELS_SUB e:  " + e + " /modelsList:  " + new Gson().toJson(modelsList));
        // Only a successful response reaches the dialog; an error just shows a developer toast.
        if (e == null) showDialogCheckModelSub(modelsList);
        else Utils.showDevToast("Error response");
      }
    });
  }

  private void showDialogCheckModelSub(final List<ParseObject> modelsList) {
    // A model without sub-models gets neither a dialog nor a manual lookup.
    if (modelsList.size() == 0) return;

    /* У выбранной модели есть подмодели */
    if (modelsList.size() != 1) {
      // A fragment that has left its activity while the query ran asks nothing.
      if (getActivity() == null) return;
      // With several sub-models, their titles fill the list in query order, so the position the
      // user taps indexes straight back into modelsList.
      final ArrayAdapter<String> arrayAdapter =
          new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_item);
      for (ParseObject object : modelsList) {
        arrayAdapter.add(String.valueOf(object.get("title")));
      }
      AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
      builderSingle.setTitle(getString(R.string.dialog_title_select_model_sub));
      builderSingle.setNegativeButton(getString(R.string.btn_cancel),
          new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          });

      builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, final int which) {
          Lo.g("=> showDialogCheckModelSub model_name_choosed: "
              + modelsList.get(which).get("title"));
          checkManual(modelsList.get(which));
        }
      });
      builderSingle.show();
      /* У выбранной модели НЕТ подмоделей */
    } else {
      // Exactly one sub-model subscribes the device to the push channel named by its title and
      // loads its manuals without asking.
      ParsePush.subscribeInBackground(String.valueOf(modelsList.get(0).get("title")));
      checkManual(modelsList.get(0));
    }
  }

  /* берем manual */
  private void checkManual(ParseObject parseObject) {

    Lo.g("=> checkManual: " + parseObject.get("title"));

    ParseQuery<ParseObject> query = ParseQuery.getQuery("CarInfo");
    ParseObject obj =
        ParseObject.createWithoutData("Models_Sub", parseObject.getObjectId());

    // Takes the first CarInfo row whose id_model_sub pointer matches the chosen sub-model; any
    // error leaves the URLs as they were.
    query.whereEqualTo("id_model_sub", obj);
    query.getFirstInBackground(new GetCallback<ParseObject>() {
      public void done(ParseObject parseObject, ParseException e) {

        Lo.g("# done:  " + e);
        if (e == null) {
          // Either field may be absent, which leaves that URL null and its menu item hidden.
          urlManualRepair = parseObject.getString("url_manual_repair");
          urlManual = parseObject.getString("url_manual");

          // обновляем меню, чтобы показать или скрыть пункты manual_repair и manual
          if (getActivity() != null) getActivity().supportInvalidateOptionsMenu();
        }
      }
    });
  }

  /* Логотип модели */
  private void setModelAvatar() {

    Lo.g(" # setModelAvatar e:  " + idMark);
    ParseQuery<ParseObject> query_models = ParseQuery.getQuery("Marks");
    // Fetches the Marks object by the mark id, then downloads its image file and decodes it into
    // the header image.
    query_models.getInBackground(idMark, new GetCallback<ParseObject>() {

      public void done(ParseObject object, ParseException e) {
        if (e == null) {
          ParseFile fileObject = (ParseFile) object.get("image");

          if (fileObject != null) {
            fileObject.getDataInBackground(new GetDataCallback() {
              public void done(byte[] data, ParseException e) {
                if (e == null) {
                  // BitmapFactory returns null for bytes it cannot decode, and
                  // setImageBitmap(null) then leaves the image empty.
                  Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                  binding.imgModel.setImageBitmap(bitmap);
                }
              }
            });
          } else Lo.ge(idMark + " No Avatar  ");
        } else {
          Lo.ge("# error  " + e);
        }
      }
    });
  }

  /* Работа с каталогом */

  private void loadCatalog( boolean inBackground) {
    Lo.g("# loadCatalog");

    // Without a connection nothing is started; the argument is true only for a foreground load.
    if(!Utils.isConnectingToInternet(!inBackground)) return;

    getCatalogIntent = new Intent(getActivity(), GetCatalogService.class);
    getCatalogIntent.putExtra("idMark", idMark);
    getCatalogIntent.putExtra("idModel", idModel);
    getCatalogIntent.putExtra("inBackground", inBackground);

    // The same intent is both bound and started: binding hands over the service so this fragment
    // can register as listener, and starting keeps it running until clearCatalogService stops it.
    getActivity().bindService(getCatalogIntent, catalogConnection, Context.BIND_AUTO_CREATE);
    getActivity().startService(getCatalogIntent);
    // The bar is hidden later by enableSearch on success or by onCatalogDownloadFailed on error.
    if (!inBackground) showProgressBar("Загрузка каталога ..");
  }

  @Override public void onCatalogDownloaded(boolean inBackground) {
    Lo.g("# onCatalogDownloaded");
    clearCatalogService();

    // A background load already had search enabled in onActivityCreated, so only a foreground load
    // turns it on here.
    if (!inBackground) enableSearch();
  }

  /**
   * The service is let go as after a download. A foreground load hides its progress bar and
   * shows the error; search stays off.
   */
  @Override public void onCatalogDownloadFailed(boolean inBackground, String error) {
    Lo.ge("# onCatalogDownloadFailed " + error);
    clearCatalogService();

    if (!inBackground) {
      hideProgressBar();
      Utils.showToast(error, true);
    }
  }

  /**
   * Turns on search as one step: sets the flag, rebuilds the menu so the QR item appears, shows
   * the fab and hides the progress bar.
   */
  private void enableSearch() {
    Lo.g("=> enableSearch idMark:  " + idMark + " /idModel: " + idModel);
    search_enabled = true;
    getActivity().supportInvalidateOptionsMenu();
    binding.fab.setVisibility(View.VISIBLE);
    hideProgressBar();
  }

  /**
   * Connecting registers this fragment as the service's download listener, which is how
   * onCatalogDownloaded and onCatalogDownloadFailed get called; disconnecting removes it by
   * passing null.
   */
  private ServiceConnection catalogConnection = new ServiceConnection() {
    public void onServiceConnected(ComponentName className, IBinder binder) {
      Lo.ge("=> onServiceConnected: ");
      GetCatalogService.CatalogBinder serviceBinder = (GetCatalogService.CatalogBinder) binder;
      originalsService = serviceBinder.getService();
      originalsService.addOnCatalogDownloadedListener(CatalogFragment.this);
    }

    public void onServiceDisconnected(ComponentName className) {
      Lo.ge("=> onServiceDisconnected: ");
      // originalsService was assigned in onServiceConnected, which runs before any disconnection.
      originalsService.addOnCatalogDownloadedListener(null);
    }
  };

  @Override public void onDetach() {
    super.onDetach();
    // Unbinds and stops the service and removes the listener so no callback reaches a detached
    // fragment.
    clearCatalogService();
    binding.recycleView.addOnScrollListener(null);
    if (originalsService != null) originalsService.addOnCatalogDownloadedListener(null);
  }

  private void clearCatalogService() {
    // catalogConnection is assigned at declaration and never reassigned here; unbinding a
    // connection that is not bound, such as a second call after a download, throws, and the
    // exception is only logged.
    if (catalogConnection != null) try {
      getActivity().unbindService(catalogConnection);
      getActivity().stopService(getCatalogIntent);
    } catch (Exception e) {
      Lo.ge(e.getLocalizedMessage());
    }
  }

  public void setSearchResult(String query_text) {

    searchingText = null;
    // The query is remembered before searching so onViewStateRestored can repeat it.
    searchingTextSubmited = query_text;
    Utils.setTracker("Search", "SearchName", query_text);

    // Builds three case variants for the database search, e.g. "fILTR" gives "Filtr", "filtr" and
    // "FILTR"; callers pass only non-empty text, which charAt(0) needs.
    final String p = Character.toUpperCase(query_text.charAt(0)) + query_text.toLowerCase().substring(1);
    final String p_low = query_text.toLowerCase();
    final String p_up = query_text.toUpperCase();

    List<Catalog> query = CatalogHelper.getSearchResult(idModel, p, p_low, p_up);
    Lo.ge("# searchResult query: " + query.size());

    // Sorts by title with String.compareTo, which is case-sensitive, so "Zeta" comes before
    // "alpha".
    Collections.sort(query, CatalogFragment.this);
    ((CatalogRecAdapter) binding.recycleView.getAdapter()).setData(query);

    // Like the search hint, this one is shown only after the first search and never again.
    if (!SharedPreferences.getBoolean("hint_show_analog")) {
      SharedPreferences.putBoolean("hint_show_analog", true);
      HintScreen.newInstance("showAnalog")
          .show(getActivity().getFragmentManager(), "ObscuredScreen");
    }
  }

  /* Comparator for sort */
  @Override public int compare(Catalog lhs, Catalog rhs) {
    return lhs.title.compareTo(rhs.title);
  }


  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Lo.g("=> onActivityResult: " + data);
    if (requestCode == Constants.REQUEST_CODE_QR) {
      if (resultCode == getActivity().RESULT_OK) {
        final String article = data.getStringExtra("result");
        // A scan without a usable article ends here without tracking.
        if (article == null || article.isEmpty()) return;
        Utils.showDevToast(data.getStringExtra("result"));

        // Posting to the main looper shows the dialog after onActivityResult has returned instead
        // of inside it.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
        @Override public void run() {
         /* Записываем событие в статистику */
          Utils.setTracker("Search_QR", "SearchQrSuccess", article);
          QrSearchArticleDialog fragment = QrSearchArticleDialog.newInstance();
          Bundle bn = new Bundle();
          bn.putString("article", article);
          fragment.setArguments(bn);
          fragment.show(getActivity().getSupportFragmentManager(), "QrSearchArticleDialog");
        }
      });
      } else {
        // A cancelled or failed scan is tracked with an empty label.
        Utils.setTracker("Search_QR", "SearchQrCancel", "");
      }
    }
  }
}
