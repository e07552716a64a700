// Stand-in for the quotes account sign-in and registration screen (a sign-in service, not rebuilt here): an account
// (a mobile number or a name), a password and a button. An empty account is refused with a word; any other signs in
// through the LoginStateManager stand-in and returns 1 with the "url" it is started with, as its callers (Hexin and
// WebViewActivity, request 2) read a sign-in. The re-login notice it is started with shows above.
package com.evtanix.plat.android;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.LoginStateManager;

public class LoginAndRegisterActivity extends Activity implements View.OnClickListener {

    private EditText account;
    private TextView notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("登录");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        notice = new TextView(this);
        notice.setText(getIntent().getStringExtra("relogin_notice"));
        account = new EditText(this);
        account.setHint("手机号或用户名");
        EditText password = new EditText(this);
        password.setHint("密码");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button button = new Button(this);
        button.setText("登录");
        button.setOnClickListener(this);
        layout.addView(notice);
        layout.addView(account);
        layout.addView(password);
        layout.addView(button);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        String name = account.getText().toString().trim();
        if (name.length() == 0) {
            notice.setText("请输入手机号或用户名");
            return;
        }
        LoginStateManager.getInstance().signIn(name);
        setResult(1, new android.content.Intent().putExtra("url", getIntent().getStringExtra("url")));
        finish();
    }
}
