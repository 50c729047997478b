package unnamed;

import android.os.PowerManager;

import com.altevo.navigator.map.gles.GLESRenderer;

/** Keeps the GL renderer's thermal status current; drawFrame caps the frame rate when it is high. */
public final class ThermalListener implements PowerManager.OnThermalStatusChangedListener {
    public final GLESRenderer renderer;

    public ThermalListener(GLESRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onThermalStatusChanged(int status) {
        renderer.thermalStatus = status;
    }
}
