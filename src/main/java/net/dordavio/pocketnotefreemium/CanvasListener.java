/*
 * Receives the coordinates of every touch event that CanvasView handles.
 */
package net.dordavio.pocketnotefreemium;

import java.util.EventListener;

public interface CanvasListener extends EventListener {
    void handWriteInput(float x,float y);
}
