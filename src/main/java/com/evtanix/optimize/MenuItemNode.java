/*
 * An immutable menu button: the id and title go to PageNode, and its data id, cbas id and image
 * name are set once in the constructor and only read back through getters.
 */
package com.evtanix.optimize;

/** One button of a registry menu. */
public class MenuItemNode extends PageNode {

    private final int dataId;
    private final String cbasId;
    private final String imageName;

    public MenuItemNode(int id, String title, int dataId, String cbasId, String imageName) {
        super(id, title);
        this.dataId = dataId;
        this.cbasId = cbasId;
        this.imageName = imageName;
    }

    public int getDataId() {
        return dataId;
    }

    public String getCbasId() {
        return cbasId;
    }

    public String getImageName() {
        return imageName;
    }
}
