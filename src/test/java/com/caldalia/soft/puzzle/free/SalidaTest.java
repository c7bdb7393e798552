/*
 * Tests the exit question asked from figure selection. Both the menu's exit item and the back key
 * start a DialogoActivity of type 4. Answering No keeps the screen open and leaves the application
 * not finished. Answering Yes finishes the screen and sets the finished flag on the
 * ContextoAplicacion singleton. The No case runs first because Yes ends the application state this
 * test then asserts on.
 */
package com.caldalia.soft.puzzle.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.caldalia.soft.puzzle.free.contexto.ContextoAplicacion;

import org.junit.Test;
import org.robolectric.Robolectric;

/** El dialogo de salida; si termina la aplicacion, no se queda. */
public class SalidaTest extends PruebaBase {

    /**
     * Builds the dialog from the intent the screen started, presses the given button with
     * pulsarYVolver, and returns the dialog so its buttons can still be checked.
     */
    private static DialogoActivity responder(SeleccionFiguraActivity pantalla, Intent pregunta, int boton) {
        DialogoActivity dialogo = Robolectric.buildActivity(DialogoActivity.class, pregunta).setup().get();
        pulsarYVolver(pantalla, dialogo, boton);
        return dialogo;
    }

    @Test
    public void noSeQuedaYSiTerminaLaAplicacion() {
        SeleccionFiguraActivity pantalla = seleccionRapida();

        shadowOf(pantalla).clickMenuItem(BaseActivity.ID_MENU_EXIT);
        Intent pregunta = siguiente(DialogoActivity.class);
        // Type 4 is the same dialog type that the back key in SeleccionModoUsuarioTest and the
        // exit button in TiempoAgotadoTest start.
        assertEquals(4, pregunta.getIntExtra("tipoDialogo", -1));
        DialogoActivity dialogo = responder(pantalla, pregunta, R.id.btn_cancel);
        assertEquals("No", ((android.widget.Button) dialogo.findViewById(R.id.btn_cancel)).getText().toString());
        assertFalse(pantalla.isFinishing());
        assertFalse(ContextoAplicacion.getInstancia().esAplicacionFinalizada());

        // A back key press on this screen starts the same exit question, here answered with the OK
        // button.
        pantalla.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        responder(pantalla, siguiente(DialogoActivity.class), R.id.btn_ok);
        assertTrue(pantalla.isFinishing());
        assertTrue(ContextoAplicacion.getInstancia().esAplicacionFinalizada());
    }
}
