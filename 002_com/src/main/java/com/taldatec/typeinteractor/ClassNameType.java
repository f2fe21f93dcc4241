package com.taldatec.typeinteractor;

import com.taldatec.component.ResourceManager;
import com.taldatec.util.ASJUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

/**
 * Standard TypeInteractor for the name of the class of a behavior or global variable
 */
public class ClassNameType extends AbstractComboType {

    // public constants
    public static final String VAT_AGENT = "visual_agentalk_agent";

    /**
     * Returns the contents of this type editor in a generic format.
     * For a Class, the formal value is the lower-case name of the class
     */
    public Object getMappedData() {
        // Lower-cases the capitalised display name, so "Visual_agentalk_agent" maps back to
        // "visual_agentalk_agent".
        return getData().toLowerCase();
    }

    public void setData(String data) {
        // Null or empty input is ignored and keeps the current selection.
        if (data != null && !data.equals(""))
            super.setData(ASJUtils.capitalize(data));
    }

    public String toString() {
        return "\"" + getData() + "\"";
    }

    protected void handleClick() {
        // Reloads the class list on every click so names added since construction appear. This
        // assumes the model installed by the constructor has not been replaced.
        UpdatableComboBoxModel model = (UpdatableComboBoxModel) getModel();
        model.updateAllElements(ResourceManager.getAllClassNames());
    }

    private static final Dimension DEFAULT_SIZE = new Dimension(120, 20);
    private static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 11);

    /**
     * Creates a new ClassName with initial data = visual_agentalk_agent.
     */
    public ClassNameType() {
        this(VAT_AGENT);
    }

    /**
     * Creates a new ClassName with the given initial data.
     */
    public ClassNameType(String data) {
        // The model is installed before setData so the initial value is set against a filled list.
        String[] allClassNames = ResourceManager.getAllClassNames();
        setModel(new UpdatableComboBoxModel(allClassNames));
        setMaximumRowCount(20);
        setFont(DEFAULT_FONT);
        setAlignmentY(Component.TOP_ALIGNMENT);
        setPreferredSize(DEFAULT_SIZE);
        setMinimumSize(DEFAULT_SIZE);
        setMaximumSize(DEFAULT_SIZE);
        setData(data);
    }
}
