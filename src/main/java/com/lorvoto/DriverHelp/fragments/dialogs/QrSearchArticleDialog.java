/*
 * Shows a dialog with one article string and three actions: copy it to the clipboard, open a web
 * search for it, or hand it to the catalog fragment's search. The article comes from the "article"
 * argument read in onCreate and is displayed by onCreateView. onCreateDialog supplies a titleless
 * dialog in the Popup style, and onStart sizes the content to 80% of the display width and dims
 * the screen behind it. Each action runs from the shared onClick and then dismisses the dialog.
 */
package com.lorvoto.DriverHelp.fragments.dialogs;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvoto.DriverHelp.GlobalApplication;
import com.lorvoto.DriverHelp.R;
import com.lorvoto.DriverHelp.fragments.CatalogFragment;
import com.lorvoto.DriverHelp.helpers.Lo;
import com.lorvoto.DriverHelp.helpers.Utils;

public class QrSearchArticleDialog extends DialogFragment implements View.OnClickListener {

    Context context;
    private int approved;
    private String id_orig_analog;
    private String orig_article;
    private EditText analog_article;
    private ImageButton btn_close;
    private RelativeLayout content;
    private TextView title_article;
    private String article;
    private ImageButton btn_copy;
    private ImageButton btn_net_search;
    private ImageButton btn_catalog_search;
    private final Lo Lo = new Lo(this);
    public QrSearchArticleDialog() {
    }

    /**
     * Returns a bare instance; until arguments are set, article stays null in onCreate.
     */
    public static QrSearchArticleDialog newInstance() {
        QrSearchArticleDialog fragment = new QrSearchArticleDialog();
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance() sets no arguments, so the caller must put "article" on it before showing.
        Lo.g("# onCreate " + getArguments());
        if (getArguments()!= null){
            article = getArguments().getString("article");
            // An empty article string closes the dialog before it is displayed.
            if(article.isEmpty()){
                dismiss();
            }
            Lo.g("# article: " + article);
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        // content is assigned in onCreateView, which runs before onStart, so it is set here. For
        // example, a display width of 1080 px gives a content width of (int)(1080 × 0.8) = 864 px,
        // with the height wrapping its children.
        ViewGroup.MarginLayoutParams framParams = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
        framParams.width = (int) (Utils.getDisplayW() * 0.8);
        framParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(framParams);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window behind is dimmed to 70%; FLAG_DIM_BEHIND must be set for dimAmount to take
        // effect.
        params.dimAmount = 0.7f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Lo.g("# onCreateView");
        // Only content, the three buttons and the title are looked up; content's width is applied
        // later in onStart.
        View v = inflater.inflate(R.layout.dialog_qr_search_article, null);
        content = (RelativeLayout) v.findViewById(R.id.content);
        btn_catalog_search = (ImageButton) v.findViewById(R.id.btn_catalog_search);
        btn_copy = (ImageButton) v.findViewById(R.id.btn_copy);
        btn_net_search = (ImageButton) v.findViewById(R.id.btn_net_search);
        title_article = (TextView) v.findViewById(R.id.title_article);
        title_article.setText(article);
        btn_copy.setOnClickListener(this);
        btn_catalog_search.setOnClickListener(this);
        btn_net_search.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        Lo.g("# onClick " + article);
        // The three buttons share this listener, and the action is chosen by view id; any other id
        // does nothing.
        switch (v.getId()) {
            case R.id.btn_copy:
                copyClipboard();
                break;
            case R.id.btn_net_search:
                searchInNet();
                break;
            case R.id.btn_catalog_search:
                // The article goes to the fragment tagged "CatalogFragment"; if there is none, the
                // dialog just closes.
                CatalogFragment catalogFragment = (CatalogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("CatalogFragment");
                if (catalogFragment != null) {
                    catalogFragment.setSearchResult(article);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    private void searchInNet() {
        // The article is URL-encoded after the search_url string, followed by a fixed
        // "&lr=lang_ru" parameter. search_url must therefore end where the query value starts.
        String url = getResources().getString(R.string.search_url) + Uri.encode(article) + "&lr=lang_ru";
        // An ACTION_VIEW intent with the built URL lets the system open an app that handles it,
        // typically a browser. The event is then tracked and the dialog closed.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
        Utils.setTracker("Article",  "ArticleNetSearch", "");
        dismiss();
    }

    // Переопределим диалог
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog in the Popup style with no title; the view returned by onCreateView
        // becomes its content.
        Dialog dialog = new Dialog(getActivity(), R.style.Popup);
        dialog.setTitle(null);
        dialog.show();
        return dialog;
    }

    /** Copies the text to the clipboard */
    private void copyClipboard() {
        // Before Honeycomb only the text ClipboardManager exists. From then on, ClipData is used
        // with the label "В буфере".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // ClipboardManager in this cast is android.text.ClipboardManager from the imports, the
            // pre-Honeycomb text-only API.
            android.text.ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(article);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("В буфере", article);
            clipboard.setPrimaryClip(clip);
        }
        // After either branch, the copy is tracked and a toast is shown using the application
        // context. The dialog is then closed.
        Utils.setTracker("Article",  "ArticleClipboard", "");
        Toast.makeText(GlobalApplication.context, getString(R.string.clipboard_article_copied), Toast.LENGTH_SHORT).show();
        dismiss();
    }
}
