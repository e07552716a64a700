/*
 * Routes a tap on a child row of the expandable menu to a middleware request chosen by the row's
 * menu id. The listener reads the MenuEntry from the host's menu adapter and picks one branch. A
 * fixed set of ids is wrapped as the parameter of a 2642 message. 2647 checks the login state, and
 * 65001 clears login and sends the prepared 2602 message. 3010 checks a stored flag, ids 2901 to
 * 2950 build a packet, and other ids are sent only when the tapped view is a ListMenuItem. Every
 * path returns true, so the list view never handles the click itself.
 */
package com.evtanix.optimize;

import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

import com.evtanix.android.component.huaxin.WeituoHostHuaxin;
import com.evtanix.android.view.ListMenuItem;

public class ChildClickListener implements ExpandableListView.OnChildClickListener {

	final WeituoHostHuaxin host;

	public ChildClickListener(WeituoHostHuaxin host) {
		this.host = host;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Built before the id is read because three paths reuse it: the 65001 branch, the
		// 3006/3008 branch and the final else each change its parameter or type before sending.
		RequestMessage rpLogicOut = new RequestMessage(0, 2602);
		MenuEntry entry = (MenuEntry) WeituoHostHuaxin.getMenuAdapter(host).getChild(groupPosition, childPosition);
		// Ids 2642, 2643, 2668 and 10000 skip every branch below and reach the final else.
		if (entry.menuId != 2642 && entry.menuId != 2643 && entry.menuId != 2668 && entry.menuId != 10000) {
			if (entry.menuId == 2647) {
				try {
					// If resolving throws, the trace is printed and the login checks below still
					// run.
					WeituoHostHuaxin.setHostInstance(host, InstanceRegistry.resolve(host));
				} catch (RequestException e) {
					e.printStackTrace();
				}
				AppSettings settings = AccountManager.getSession().getSettings();
				if (!settings.isLoggedIn()) {// 未登录则在这里强制登陆
					WeituoHostHuaxin.showLoginDialog(host);
				} else if (settings.isQuickLogin()) {
					MiddlewareProxy.send(new RequestMessage(0, 2647));
				} else {
					// A what of 1 carrying an Integer obj matches the dialog case of
					// VisibilityHandler, which unboxes obj as the dialog id.
					Message msg = new Message();
					msg.obj = 3051;
					msg.what = 1;
					host.handler.sendMessage(msg);
				}
			} else if (entry.menuId == 65001) {
				WeituoHostHuaxin.resetLogin(host);
				Session session = AccountManager.getSession();
				// Stays false when there is no session or no settings, and then the 2602 message
				// goes out without a parameter.
				boolean logged = false;
				if (session != null) {
					AppSettings settiingInfo = session.getSettings();
					if (settiingInfo != null) {
						logged = settiingInfo.isLoggedIn();
					}
				}
				// The auto-login flag is cleared and the UI stack emptied before the message is
				// sent.
				PrefStorage.putBoolean(host.getContext(), "is_restore_gj_zx_login", "_key_guojin_zx_autologin", false);
				UiController.getInstance().clearStack();
				if (logged) {
					rpLogicOut.setParam(new RequestParam2(0, (Integer) 2021));
				}
				MiddlewareProxy.send(rpLogicOut);
			} else if (entry.menuId == 3010) {
				try {
					WeituoHostHuaxin.setHostInstance(host, InstanceRegistry.resolve(host));
				} catch (RequestException e) {
					e.printStackTrace();
					// Unlike the 2647 branch, a resolve failure here stops before any request is
					// sent.
					return true;
				}
				// Only a stored value of exactly 10000 forwards the menu id directly. The default
				// 0 or any other value sends the 2983 request with the account id instead.
				int tag = MiddlewareProxy.getSettingsStore().getInt("is_jhlc_competence_judge", 0);
				if (tag == 10000) {
					MiddlewareProxy.send(new RequestMessage(0, entry.menuId));
				} else {
					MiddlewareProxy.request(2983, 20236, WeituoHostHuaxin.getAccountId(host), "");
				}
			} else if (entry.menuId >= 2901 && entry.menuId <= 2950) {
				RequestMessage packet = new RequestPacket(1, entry.menuId, (byte) 1);
				RequestParam2 param = new RequestParam2(5, entry.menuId);
				// 2911 and 2912 keep their own id in the parameter, but the packet type becomes
				// 2902.
				if (entry.menuId == 2911 || entry.menuId == 2912) {
					packet.setType(2902);
				}
				param.build();
				packet.setParam(param);
				MiddlewareProxy.send(packet);
			} else if (v instanceof ListMenuItem) {
				if (entry.menuId != 2631 && entry.menuId != 3200 && entry.menuId != 3068) {
					if (entry.menuId != 3006 && entry.menuId != 3008) {
						MiddlewareProxy.send(new RequestMessage(0, entry.menuId));
					} else {
						rpLogicOut.setParam(new RequestParam2(5, (Integer) entry.menuId));
						rpLogicOut.setType(3005);
						MiddlewareProxy.send(rpLogicOut);
					}
				} else {
					// 2631, 3200 and 3068 all issue the same 2604 request for the account. A
					// resolve failure skips that request.
					try {
						WeituoHostHuaxin.setHostInstance(host, InstanceRegistry.resolve(host));
						MiddlewareProxy.request(2604, 2037, WeituoHostHuaxin.getAccountId(host), "");
					} catch (RequestException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			// The message type is forced to 2642 whichever of the four ids was tapped, and the id
			// travels only in the parameter.
			RequestParam2 param = new RequestParam2(5, entry.menuId);
			rpLogicOut.setType(2642);
			rpLogicOut.setParam(param);
			MiddlewareProxy.send(rpLogicOut);
		}
		return true;
	}

}
