/*
 * Merges one account into YKAccountRepository, saves it, then sends HANDLE_SUCCESS through the
 * owning client's handler. AccountSyncClient posts it when a reply holds exactly one account.
 */
package com.evtanix.optimize;

class AccountSyncRunnable implements Runnable {

    final AccountSyncClient owner;
    final YKAccount job;

    AccountSyncRunnable(AccountSyncClient owner, YKAccount job) {
        this.owner = owner;
        this.job = job;
    }

    @Override
    public void run() {
        // The save follows the merge directly, so the file is written before listeners are
        // notified through HANDLE_SUCCESS.
        YKAccountRepository.getInstance().mergeAccount(job);
        YKAccountRepository.getInstance().saveToFile();
        owner.handler.sendEmptyMessage(AccountSyncClient.HANDLE_SUCCESS);
    }
}
