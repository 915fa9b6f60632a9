package le.mes.doc.warehouse.release.internal.entity;

/**
 * Machine element read by Gson with UPPER_CAMEL_CASE, so the JSON keys are Shortcut and Title.
 */
public class STElement {
    String shortcut;
    String title;

    public String getShortcut() {
        return shortcut;
    }

    public String getTitle() {
        return title;
    }
}
