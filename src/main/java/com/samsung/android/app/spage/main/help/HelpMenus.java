/*
 * Interface for a titled list of help menu entries: the entries, how many there are, and where a
 * given entry sits in the list.
 */
package com.samsung.android.app.spage.main.help;

import java.util.List;

/**
 * Indicates a list of help menus.
 */
public interface HelpMenus {

    int indexOf(Menu menu);

    List<Menu> getMenus();

    int getMenuCount();

    String getTitle();

    enum Menu {
        MyQuestions,
        Faq,
        AskQuestion,
        CallCustomerService,
        Commnunity,
        ReportProblem
    }

}
