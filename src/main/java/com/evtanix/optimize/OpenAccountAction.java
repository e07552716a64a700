/*
 * Starts an account-opening activity in another package. An explicit intent is built whose package
 * and class names come from string resources. The intent carries a license string and three
 * certificate-subject extras and is started from the page's context.
 */
package com.evtanix.optimize;

import android.content.ComponentName;
import android.content.Intent;

import com.evtanix.android.component.qs.guojin.GJFirstPage;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class OpenAccountAction implements ActionHandler {

    final GJFirstPage page;

    public OpenAccountAction(GJFirstPage gjFirstPage) {
        this.page = gjFirstPage;
    }

    @Override
    public void execute() {
        Intent intent = new Intent();
        // The new-task flag is needed whenever the page's context is not an activity, because
        // startActivity then refuses an intent without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("License", "YURITjRFd0p1MDhxNnFXPU9jtHzMK1SoK1gSPxaCZGV5WSTGqGyhMBAKXKhCGSg5Ft7PyqIkgwU9MB1VYYJTO21dnIuCxQSRHce2jWXFIqz7uDYoKZcIl3pTQCd3B4zOGUigI03VPrWcIf9AFghTfTr9QVv9faQkOrFJXIFPTwD4u4S2RJUbveTfW8VNQATkOQFpDtaLSJVVPQNryJjkJ8VrMDUIrjeTKPuCYYnefKDwBmFuXcU9sBSsPuHajv5fhLC2GpewyGFju4MiKGI9FoSdm05mkUU8yE3jeMsmoY2vgiRqa9yiVpv6e2wkptjSA8EuC1TtzTG8Qb3tReTdvUo0mbZeOTF6KmNnazkqk53ayMckYThnxZqkbSRfwb7nJrY8");
        intent.putExtra("LN_organizationName", "broker");
        intent.putExtra("LN_countryName", "cn");
        intent.putExtra("LN_pkcs9_emailAddress", "service@broker.example");
        // Both the package name and the activity class name are read from resources, so the target
        // can be changed without editing this code.
        intent.setComponent(new ComponentName(this.page.getResources().getString(R.string.packagename_openaccount),this.page.getResources().getString(R.string.main_openaccount)));
        // If no such component is installed, startActivity throws ActivityNotFoundException, and
        // nothing here catches it.
        this.page.getContext().startActivity(intent);
    }
}
