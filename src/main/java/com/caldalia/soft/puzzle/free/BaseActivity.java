package com.caldalia.soft.puzzle.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.caldalia.soft.puzzle.free.contexto.ContextoAplicacion;
import com.caldalia.soft.puzzle.free.util.Constante;
import com.caldalia.soft.puzzle.free.util.GestorExcepcion;
import com.caldalia.soft.puzzle.free.util.IFinalizable;

/**
 * Clase que todas las actividades deberán heredar.
 */
public abstract class BaseActivity extends Activity
        implements IFinalizable {

    /** Grupo de MenuItem de utilidad. */
    public static final int GRUPO_MENU_UTILIDAD = Menu.FIRST;

    /** Id del item de menu que muestra la ayuda. */
    public static final int ID_MENU_HELP = 0;

    /** Id del item de menu que permite salir del juego. */
    public static final int ID_MENU_EXIT = 1;

    /** Código de solicitud de dialogo Exit. */
    public static final int CODIGO_SOLICITUD_DIALOGO_EXIT = 3;

    /** Código de solicitud de dialogo pregunta. */
    public static final int CODIGO_SOLICITUD_DIALOGO_PREGUNTA = 4;

    /**
     * Obtiene el id del layout de ayuda.
     * @return El id del layout o -1 si no existe layout de ayuda
     */
    public abstract int getIdLayoutAyuda();

    @Override
    protected void onResume() {
        super.onResume();

        ContextoAplicacion contexto = ContextoAplicacion.getInstancia();

        // Once the application is marked finalized, each activity closes itself as it comes back
        // to the foreground.
        if (contexto.esAplicacionFinalizada()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the decrement in onDestroy; subclasses overriding either method must call
        // super or the count drifts.
        ContextoAplicacion.getInstancia().incrementarContActividad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ContextoAplicacion.getInstancia().decrementarContActividad();
    }

    /**
     * Indica si debe mostrarse el item de menu de ayuda.
     * La implementación por defecto devuelve falso.
     * @return Si debe mostrarse el item de menu de ayuda
     */
    protected boolean ayudaEnMenu() {
        return false;
    }


    /**
     * Indica si debe mostrarse el item de menú de salida.
     * La implementación por defecto devuelve falso.
     * @return Si debe mostrarse el item de menú de salida
     */
    protected boolean exitEnMenu() {
        return false;
    }

    /**
     * Obtiene el mensaje a mostrar por el diálogo de salida del juego.
     * @return El mensaje a mostrar
     */
    protected String getTextoDialogoExit() {
        return getResources().
                    getString(R.string.texto_dialog_confirm_salir_app);
    }

    /**
     * Obtiene el texto del item en el menú para salir del juego.
     * @return El texto a mostrar
     */
    protected String getTextoExitMenu() {
        return getResources().getString(R.string.menu_item_salir_juego);
    }

    /**
     * Muestra una actividad con la ayuda correspondiente.
     */
    protected void onMostrarAyuda() {
        int idLayAyuda = getIdLayoutAyuda();

        // -1 marks that there is no help layout; nothing is started then.
        if (idLayAyuda != -1) {
            Intent intentAyuda = new Intent(this, AyudaActivity.class);

            intentAyuda.putExtra(AyudaActivity.ARG_ID_LAYOUT_AYUDA,
                                 idLayAyuda);

            startActivity(intentAyuda);
        }
    }

    /**
     * Permite gestionar las excepcioens desconocidas.
     * @param ex La excepcion
     */
    public void gestionarExcepcionDesconocida(final Exception ex) {
        GestorExcepcion.gestionarExcepcionDesconocida(this, ex);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Orden dentro de la categoría de menú 0x30000
        if (ayudaEnMenu()) {
            // 196609 and 196610 are 0x30001 and 0x30002, so help sorts before exit within that
            // category.
            menu.add(GRUPO_MENU_UTILIDAD,
                     ID_MENU_HELP,
                     196609,
                     R.string.menu_item_ayuda);
        }

        if (exitEnMenu()) {
            menu.add(GRUPO_MENU_UTILIDAD,
                     ID_MENU_EXIT,
                     196610,
                     getTextoExitMenu());
        }

        super.onCreateOptionsMenu(menu);

        // Always returns true so the menu is displayed; the superclass result is ignored.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Menu ids handled here count as consumed; any other id goes to the superclass.
        boolean ret = true;

        switch (menuItem.getItemId()) {
            case ID_MENU_HELP:
                onMostrarAyuda();
                break;

            case ID_MENU_EXIT:
                mostrarDialogoSalir();
                break;

            default:
                ret = super.onOptionsItemSelected(menuItem);
                break;
            }

        return ret;
    }

    /**
     * Muestra un diálogo pidiendo confirmación sobre salir del juego.
     */
    protected void mostrarDialogoSalir() {
        Intent intentDialogoSalir = new Intent(this, DialogoActivity.class);

        // The extra names are literal strings repeated in each dialog method and must stay
        // identical across them.
        intentDialogoSalir.putExtra("tipoDialogo", Constante.DIALOGO_EXIT);
        intentDialogoSalir.putExtra("textoMsg",
                getTextoDialogoExit());

        // The request code lets onActivityResult tell this dialog apart from the question dialog.
        startActivityForResult(intentDialogoSalir, CODIGO_SOLICITUD_DIALOGO_EXIT);
    }

    /**
     * Muestra un diálogo con el texto especificado
     * @param pregunta El texto de la pregunta a mostrar.
     */
    protected void mostrarDialogoPregunta(final String pregunta) {
        Intent intentDialogoPregunta = new Intent(this,
                                                  DialogoActivity.class);
        intentDialogoPregunta.putExtra("tipoDialogo", Constante.DIALOGO_PREGUNTA);
        intentDialogoPregunta.putExtra("textoMsg", pregunta);

        startActivityForResult(intentDialogoPregunta,
                               CODIGO_SOLICITUD_DIALOGO_PREGUNTA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only the exit dialog result is handled; results of the question dialog are left to
        // subclasses that override this.
        if (requestCode == CODIGO_SOLICITUD_DIALOGO_EXIT) {

            switch (resultCode) {

                // Confirmación de salida
                case DialogoActivity.RESULTADO_DIALOGO_OK:
                    // Only result code 3 ends the game; any other result leaves the activity open.
                    finalizar();

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Starts the dialog without requesting a result, so its answer never reaches onActivityResult.
     */
    public void mostrarDialogoAct(final int tipoDialog,
            final String nombreDialog, final String msgDialog) {

        Intent intentDialog = new Intent(this, DialogoActivity.class);

        intentDialog.putExtra("nombreMsg", nombreDialog);

        intentDialog.putExtra("textoMsg", msgDialog);

        intentDialog.putExtra("tipoDialogo", tipoDialog);

        startActivity(intentDialog);
    }
}
