/*
 * Checks that the help screen opens with the same all-levels layout from both the selection
 * screen's help button and its help menu item, and that a help activity started without a layout
 * extra shows the no-help text. The recursive textos helper flattens a view tree into one string,
 * so an assertion can look for a phrase anywhere in it.
 */
package com.caldalia.soft.puzzle.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Ayuda desde el boton o desde el menu. */
public class AyudaTest extends PruebaBase {

    /**
     * Walks the tree depth first: a TextView gives its own text, a ViewGroup gives each child's
     * text followed by a newline, and any other view gives an empty string.
     */
    private static String textos(View vista) {
        if (vista instanceof TextView) {
            return ((TextView) vista).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; vista instanceof ViewGroup && i < ((ViewGroup) vista).getChildCount(); i++) {
            sb.append(textos(((ViewGroup) vista).getChildAt(i))).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void elBotonYElMenuAbrenLaAyudaDeLaPantalla() {
        SeleccionFiguraActivity seleccion = seleccionRapida();

        seleccion.findViewById(R.id.btn_ayuda).performClick();
        AyudaActivity ayuda = abrir(AyudaActivity.class).get();
        assertEquals(R.layout.view_ayuda_todos_niveles,
                ayuda.getIntent().getIntExtra(AyudaActivity.ARG_ID_LAYOUT_AYUDA, -1));
        // The level 5 phrase proves the layout was inflated into the container, not just named in
        // the intent.
        assertTrue(textos(ayuda.findViewById(R.id.contenedor_ayuda)).contains("At level 5 a piece pushes"));

        shadowOf(seleccion).clickMenuItem(BaseActivity.ID_MENU_HELP);
        assertEquals(R.layout.view_ayuda_todos_niveles, siguiente(AyudaActivity.class)
                .getIntExtra(AyudaActivity.ARG_ID_LAYOUT_AYUDA, -1));
    }

    @Test
    public void sinLayoutMuestraLaVistaSinAyuda() {
        AyudaActivity ayuda = Robolectric.buildActivity(AyudaActivity.class, new Intent()).setup().get();
        // The single trailing newline means the container has exactly one child, and that child is
        // a TextView.
        assertEquals("No help available.\n", textos(ayuda.findViewById(R.id.contenedor_ayuda)));
    }
}
