package com.evtanix.optimize;

/**
 * Buttons are addressed by index. getDataId maps each index to its data id.
 */
public interface SelectableButtonGroup {

    void setIsUserAction(boolean is);

    void setSelectedChangeListener(RuntimeParamReceiver listener);

    /**
     * just return the group selected index.
     */
    int getSelectedIndex();

    int getSelectedIndex(int index);

    /**
     * get button's data id from index.
     */
    int getDataId(int index);

    /**
     * initialize group selected status.
     */
    void initSelectedIndex(int index);

    /**
     * initialize theme and view.
     */
    void initThemeAndView();


    /**
     * set focus
     */
    void setButtonFocus(int index);


}
