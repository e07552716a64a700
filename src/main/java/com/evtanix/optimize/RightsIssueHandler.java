/*
 * Handler for WeituoQueryRightsIssue replies. For what 1, a DataTableSource goes to
 * handleTableDataReply with the table fields. For what 2, a NetErrorResponse goes to
 * handleTextDataReply.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.WeituoQueryRightsIssue;

public class RightsIssueHandler extends Handler {
   final WeituoQueryRightsIssue issue;

   public RightsIssueHandler(WeituoQueryRightsIssue issue) {
      this.issue = issue;
   }

   @Override
   public void handleMessage(Message message) {
      switch(message.what) {
      case 1:
         if(message.obj instanceof DataTableSource) {
            this.issue.handleTableDataReply((DataTableSource)message.obj, WeituoQueryRightsIssue.getTableFields(this.issue));
            return;
         }
         break;
      case 2:
         // On what 2, any obj that is not a NetErrorResponse is dropped silently.
         if(message.obj instanceof NetErrorResponse) {
            this.issue.handleTextDataReply((NetErrorResponse)message.obj);
            return;
         }
      }

   }
}
