/*
 * Offers three actions on one article string: copy it to the clipboard, share it through a
 * chooser, or run a web search for it. Each action records a tracker event and then dismisses the
 * dialog. onCreate reads title, article and type from the arguments. onCreateView inflates the
 * layout and routes the three buttons to this fragment's onClick. onStart then sizes content to
 * 80% of the display width, so it depends on onCreateView having set that field. onCreateDialog
 * supplies a plain titled-less Dialog in the Popup style, which DialogFragment fills with the view
 * from onCreateView.
 */
package com.lorvoto.DriverHelp.fragments.dialogs;

import android.annotation.TargetApi;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvoto.DriverHelp.GlobalApplication;
import com.lorvoto.DriverHelp.R;
import com.lorvoto.DriverHelp.helpers.Lo;
import com.lorvoto.DriverHelp.helpers.Utils;

public class NetSearchArticleDialog extends DialogFragment implements View.OnClickListener {
    private final Lo Lo = new Lo(this);
    private String orig_article;
    private String article;
    private String type_article;
    private String title;
    private EditText analog_article;


    private LinearLayout content;
    private TextView title_article;
    private ImageButton btn_share;
    private ImageButton btn_copy;
    private ImageButton btn_net_search;


    private String id_orig_analog;
    private int approved;
    Context context;


    public static NetSearchArticleDialog newInstance() {
        // No arguments are set here. onCreate reads "title", "article" and "Article_type" from the
        // arguments, so the caller must set them on the returned instance.
        NetSearchArticleDialog fr = new NetSearchArticleDialog();

        return fr;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Lo.g("# onCreate " + getArguments());

        if (getArguments() != null) {
            title = getArguments().getString("title");
            article = getArguments().getString("article");
            type_article = getArguments().getString("Article_type");

            // Without an article there is nothing to act on, so the fragment dismisses itself as
            // soon as it is created.
            if (article == null) {
                dismiss();
            }

            Lo.g("# article: " + article);

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // state is deliberately not saved
    }

    @Override
    public void onStart() {
        super.onStart();

        ViewGroup.MarginLayoutParams params_frame = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
        // As in BaseDialog, a 1080 px display gives a content width of 864 px; the height wraps
        // the content.
        params_frame.width = (int) (Utils.getDisplayW() * 0.8);
        params_frame.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(params_frame);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.7f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Lo.g("# onCreateView");
        View v = inflater.inflate(R.layout.dialog_net_search_article, null);

        content = (LinearLayout) v.findViewById(R.id.content);

        btn_share = (ImageButton) v.findViewById(R.id.btn_share);
        btn_copy = (ImageButton) v.findViewById(R.id.btn_copy);
        btn_net_search = (ImageButton) v.findViewById(R.id.btn_net_search);

        btn_copy.setOnClickListener(this);
        btn_net_search.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        Lo.g("# onClick " + article);
        // Dispatches by view id; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.btn_copy:
                copyClipboard();
                break;
            case R.id.btn_share:
                shareArticle();
                break;
            case R.id.btn_net_search:
                searchInNet();
                break;
        }
    }

    private void shareArticle() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is "title: article", so title "Filter" and article "ABC1" give "Filter:
        // ABC1".
        intent.putExtra(Intent.EXTRA_TEXT, title + ": " + article);
        // Only the exact type "Article_Type_Origin" selects the original-article subject; any
        // other type is shared as an analog. The tracker label on the next call follows the same
        // test.
        intent.putExtra(Intent.EXTRA_SUBJECT, (type_article.equals("Article_Type_Origin") ? getString(R.string.share_title_orig) : getString(R.string.share_title_analog)));
        startActivity(Intent.createChooser(intent, getString(R.string.share_title_article)));

        Utils.setTracker("Share", (type_article.equals("Article_Type_Origin") ? "Share_Article_Origin" : "Share_Article_Analog"), "");
        dismiss();
    }

    private void searchInNet() {
        // The article is URL-encoded after search_url, then "&lr=lang_ru" is added. For
        // example, "ABC1" gives search_url + "ABC1&lr=lang_ru".
        String url = getResources().getString(R.string.search_url) + Uri.encode(article) + "&lr=lang_ru";
        // ACTION_VIEW hands the search URL to whichever app handles it, usually a browser.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);

        Utils.setTracker("Article", "ArticleNetSearch", "");
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog m_dialog = new Dialog(getActivity(), R.style.Popup);
        m_dialog.setTitle(null);
        m_dialog.show();
        return m_dialog;
    }

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void copyClipboard() {
        // Below Honeycomb only the older text ClipboardManager exists and setText is used. From
        // Honeycomb on, a plain-text ClipData with a fixed label is set as the primary clip.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            // до версии Android 3.0
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(article);
        } else {
            // с версии Android 3.0 и выше
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("В буфере", article);
            clipboard.setPrimaryClip(clip);
        }
        Utils.setTracker("Article", "ArticleClipboard", "");

        // The toast uses the application context, so it still shows after the dialog is dismissed
        // on the next line.
        Toast.makeText(GlobalApplication.context, getString(R.string.clipboard_article_copied), Toast.LENGTH_SHORT).show();
        dismiss();
    }
}
