package com.evtanix.optimize;

import android.content.Intent;

import com.evtanix.android.service.AppUpgradeService;
import com.evtanix.plat.android.Hexin;

/** Posted 1 s after Hexin resumes while no upgrade check ran: starts the upgrade service once. */
public class UpgradeCheckRunnable implements Runnable {

    private final Hexin hexin;

    public UpgradeCheckRunnable(Hexin hexin) {
        this.hexin = hexin;
    }

    @Override
    public void run() {
        UpgradeChecker checker = UpgradeChecker.getInstance();
        if (!checker.isChecked()) {
            checker.setChecked(true);
            hexin.startService(new Intent(hexin, AppUpgradeService.class));
        }
    }
}
