// Stand-in for the quotes account sign-in and registration screen (a sign-in service, not rebuilt here): it shows the
// re-login notice it was started with (extra relogin_notice) and returns without a login (RESULT_CANCELED), so the
// caller keeps its page as it is.
package com.evtanix.plat.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.evtanix.plat.android.ZheshangSecurity.R;

public class LoginAndRegisterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView notice = new TextView(this);
        String text = getIntent().getStringExtra("relogin_notice");
        notice.setText(text != null ? text : getString(R.string.relogin_notice));
        setContentView(notice);
        setResult(RESULT_CANCELED);
    }
}
