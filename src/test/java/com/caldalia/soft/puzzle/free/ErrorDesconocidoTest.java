/*
 * Starts the game with puzzle id 999 and follows the error path. Exactly one error dialog is
 * started, it shows the Error title and vibrates for 1000 ms, and its OK button sets the
 * application-finished flag and closes the dialog.
 */
package com.caldalia.soft.puzzle.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.TextView;

import com.caldalia.soft.puzzle.free.contexto.ContextoAplicacion;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Un error desconocido abre una sola vez el dialogo de error, que cierra la aplicacion. */
public class ErrorDesconocidoTest extends PruebaBase {

    @Test
    public void unPuzzleInexistenteAbreElDialogoDeError() {
        seleccionRapida();
        Intent juego = new Intent(RuntimeEnvironment.getApplication(), PuzzleGameActivity.class)
                .putExtra("idPuzzle", 999).putExtra("modo", 0);
        Robolectric.buildActivity(PuzzleGameActivity.class, juego).setup();

        Intent error = siguiente(DialogoActivity.class);
        // Nothing is queued after the dialog, so the unknown error is reported only once.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(1, error.getIntExtra("tipoDialogo", -1));
        DialogoActivity dialogo = Robolectric.buildActivity(DialogoActivity.class, error).setup().get();
        assertEquals("Error", ((TextView) dialogo.findViewById(R.id.txv_nombre_msg)).getText().toString());
        assertEquals(1000L, shadowOf((Vibrator) dialogo.getSystemService(Context.VIBRATOR_SERVICE))
                .getMilliseconds());

        dialogo.findViewById(R.id.btn_ok).performClick();
        // The flag lives in the static application context, which PruebaBase resets before each
        // test.
        assertTrue(ContextoAplicacion.getInstancia().esAplicacionFinalizada());
        assertTrue(dialogo.isFinishing());
    }
}
