/*
 * Declares no methods; MapRenderHandler casts its renderCallback field to
 * MapController.MapEventDispatcher to reach listeners.
 */
package map.render;

public interface RenderCallback {
}
