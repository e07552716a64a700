/*
 * Popup task with a fixed priority that shows an HTML notice. show() does not display this Dialog
 * itself. It inflates a notice layout into a second Dialog, colors the title, the lines and the OK
 * button from theme resources, and loads the trimmed content into a WebView. It then makes the OK
 * button dismiss that dialog and has the dismiss event ask PopupManager for the next popup.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.plat.android.ZheshangSecurity.R;

public class EmergencyNoticeDialog extends Dialog implements PopupTask {
   final View login;
   private String content;

   public EmergencyNoticeDialog(View login, Context context, String content) {
      super(context);
      this.login = login;
      this.content = content;
   }

   @Override
   public int getPriority() {
      // Every notice reports the same priority of 1 to whatever orders PopupTask instances.
      return 1;
   }

   @Override
   public void show() {
      // content must be non-null here, because trim() would throw on null.
      final String html = this.content.trim();
      final Dialog dialog = new Dialog(this.getContext(), R.style.JiaoYiDialog);
      View view = LayoutInflater.from(this.getContext()).inflate(R.layout.view_emergy_notice, null);
      view.setBackgroundColor(BitmapLoader.getColor(this.getContext(), R.color.global_bg));
      TextView title = (TextView)view.findViewById(R.id.dialog_title);
      title.setTextColor(BitmapLoader.getColor(this.getContext(), R.color.text_dark_color));
      view.findViewById(R.id.top_line).setBackgroundColor(BitmapLoader.getColor(this.getContext(), R.color.list_divide_color));
      view.findViewById(R.id.bottom_line).setBackgroundColor(BitmapLoader.getColor(this.getContext(), R.color.new_blue));
      WebView webView = (WebView)view.findViewById(R.id.webviewnotice);
      Button okButton = (Button)view.findViewById(R.id.ok_btn);
      okButton.setBackgroundResource(BitmapLoader.getDrawableRes(this.getContext(), R.drawable.jiaoyi_dialog_btn_bg));
      okButton.setTextColor(BitmapLoader.getColor(this.getContext(), R.color.new_blue));
      title.setText("公告");
      // The title keeps its default text unless the runtime config's qsid value equals "55".
      // Calling equals on the literal also copes with a missing value.
      if("55".equals((new SessionPrefs(AccountManager.getInstance().getRuntimeConfig().getContent())).getValue("qsid"))) {
         title.setText("信息回显");
      }

      // An empty base URL and explicit UTF-8 encoding let the HTML string render as given.
      webView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
      okButton.setText(R.string.button_ok);
      okButton.setOnClickListener(new DismissClickListener3(this, dialog));
      dialog.setContentView(view);
      // Any dismissal, not only one from the OK button, reaches PopupManager.showNext.
      dialog.setOnDismissListener(new DialogDismissListener6(this));
      dialog.show();
   }
}
