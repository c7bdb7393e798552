package com.caldalia.soft.puzzle.free;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Activity que contiene el layout de ayuda.
 */
public class AyudaActivity extends BaseActivity {

    /** Id del layout de ayuda. */
    public static final String ARG_ID_LAYOUT_AYUDA = "idLayoutAyuda";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before findViewById, since contenedor_ayuda exists only once this layout is
        // set.
        setContentView(R.layout.pantalla_ayuda);

        Intent infoIntent = getIntent();

        // Without the extra, the fallback layout view_no_ayuda is shown.
        int idLayout = infoIntent.getIntExtra(ARG_ID_LAYOUT_AYUDA,
                                              R.layout.view_no_ayuda);

        LayoutInflater inflater = getLayoutInflater();
        View layoutAyuda = inflater.inflate(idLayout, null);

        ViewGroup contAyuda = (ViewGroup) findViewById(R.id.contenedor_ayuda);

        contAyuda.addView(layoutAyuda);
    }


    /**
     * Returning -1 makes onMostrarAyuda skip launching help from the help screen itself.
     */
    @Override
    public int getIdLayoutAyuda() {
        // Evitamos tener llamadas recursivas infinitas.
        return -1;
    }

    @Override
    public void finalizar() {
        // Por defecto no hace nada.
    }
}
