/*
 * List model for WeituoQueryRightsIssue that starts at index 0 and takes its titles and columns
 * from the issue.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeituoQueryRightsIssue;

public class RightsIssueModel extends ListModelBase {
   final WeituoQueryRightsIssue issue;

   public RightsIssueModel(WeituoQueryRightsIssue issue) {
      super(issue);
      this.issue = issue;
      this.index = 0;
      this.titles = WeituoQueryRightsIssue.getTitles(issue);
      this.columns = WeituoQueryRightsIssue.getColumns(issue);
   }
}
