package flc.ast.view;

/**
 * Provider of the wide widgets: it redraws and removes them as MyWidgetShort does.
 */
public class MyWidgetLong extends MyWidgetShort {
}
