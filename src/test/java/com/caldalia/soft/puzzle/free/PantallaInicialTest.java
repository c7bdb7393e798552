/*
 * Resolves the launcher activity from the package manager, as a start from the home screen would,
 * and builds it from that intent. It then checks that the activity is the start screen, showing
 * both play buttons with their English labels.
 */
package com.caldalia.soft.puzzle.free;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Arranque del programa: Robolectric lanza la actividad lanzadora del manifiesto.
 */
public class PantallaInicialTest extends PruebaBase {

    @Test
    public void laActividadLanzadoraMuestraLosDosBotones() throws Exception {
        Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is loaded by name from the launch intent's component, so the test follows
        // whatever the manifest declares.
        Class<? extends Activity> clase = Class.forName(lanzador.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity inicio = Robolectric.buildActivity(clase, lanzador).setup().get();

        Button rapido = inicio.findViewById(R.id.btn_play_fast);
        Button rol = inicio.findViewById(R.id.btn_play_rol);
        // Only logs what was found; the assertions below do the checking.
        System.out.println("Pantalla inicial (" + clase.getSimpleName() + "): ["
                + rapido.getText() + "] [" + rol.getText() + "]");
        assertEquals(PantallaInicialActivity.class, clase);
        assertEquals("Quick play", rapido.getText().toString());
        assertEquals("Role play", rol.getText().toString());
        assertEquals(View.VISIBLE, rapido.getVisibility());
        assertEquals(View.VISIBLE, rol.getVisibility());
    }
}
