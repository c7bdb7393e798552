/*
 * Shows the figures of the puzzle package in a grid and starts PuzzleGameActivity for the chosen
 * one. onCreate loads the package header into the shared ContextoAplicacion singleton if it is
 * missing, then cargarVista builds the grid adapter from that header. Each onResume scrolls to the
 * figure after the player's last one, selects it, and refreshes which figures the player has
 * completed. Taps on the grid go through actualizarSeleccionFigura, which either selects the
 * figure or explains why it is locked. The selected index and the mode are kept across recreation
 * and forwarded to the game.
 */
package com.caldalia.soft.puzzle.free;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldalia.soft.puzzle.free.conceptmodel.IDefinicionCabeceraPaquete;
import com.caldalia.soft.puzzle.free.conceptmodel.IDefinicionReferenciaPuzzle;
import com.caldalia.soft.puzzle.free.contexto.ContextoAplicacion;
import com.caldalia.soft.puzzle.free.store.db.neg.GestorNegPlayer;
import com.caldalia.soft.puzzle.free.store.db.neg.IGestorNegPlayer;
import com.caldalia.soft.puzzle.free.store.file.FileLoaderFactory;
import com.caldalia.soft.puzzle.free.store.file.IAssetFileLoader;
import com.caldalia.soft.puzzle.free.store.file.PuzzleProvider;
import com.caldalia.soft.puzzle.free.util.Constante;
import com.caldalia.soft.puzzle.free.vista.GridViewFigurasAdapter;

public class SeleccionFiguraActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, Animation.AnimationListener {

    /**
     * Bundle keys. KEY_MODO is also the Intent extra name read in onCreate and written for
     * PuzzleGameActivity, so the same key is used both ways.
     */
    private static final String KEY_POS_FIGURA_SELECCION = "indiceFiguraSeleccionada";
    private static final String KEY_MODO = "modo";
    private ImageButton btnPlay;
    private ImageButton btnAyuda;
    private GridView gvFiguras;
    /**
     * Adapter position of the selected figure, not a puzzle id. It is saved in onSaveInstanceState
     * and used to pick the puzzle id when play starts.
     */
    private int indiceFiguraSeleccionada;
    private GridViewFigurasAdapter adapterGvFiguras;
    private ImageView imgViewMuestraFigura;
    private TextView txvNivelFiguraSeleccionada;
    private String textoNivelFig;
    private TextView imgIndicadorCargando;
    /**
     * Game mode received from the launching Intent. It is only forwarded to PuzzleGameActivity and
     * never read here otherwise.
     */
    private int modo;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_POS_FIGURA_SELECCION, indiceFiguraSeleccionada);
        outState.putInt(KEY_MODO, modo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pantalla_seleccion_figura);
        // On recreation the saved index and mode win. On a fresh start the index is 0 and the mode
        // comes from the Intent, defaulting to 0.
        if (savedInstanceState != null) {
            indiceFiguraSeleccionada = savedInstanceState
                    .getInt(KEY_POS_FIGURA_SELECCION, 0);
            modo = savedInstanceState.getInt(KEY_MODO);
        } else {
            indiceFiguraSeleccionada = 0;
            modo = getIntent().getIntExtra(KEY_MODO, 0);
        }
        try {
            // The header is loaded only once per process. It must be in the context before
            // cargarVista, which reads it to build the adapter.
            if(ContextoAplicacion.getInstancia().getCabeceraPaquete() == null){
                cargarCabecera();
            }
            cargarVista();
        } catch (Exception e) {
            e.printStackTrace();
            gestionarExcepcionDesconocida(e);
        }
    }

    private void cargarVista() {
        textoNivelFig = getResources().getString(R.string.texto_nivel_dificultad);
        imgIndicadorCargando = (TextView) findViewById(R.id.txv_info_cargando);

        IDefinicionCabeceraPaquete cabPaquete = ContextoAplicacion
                .getInstancia().getCabeceraPaquete();
        gvFiguras = (GridView) findViewById(R.id.gv_figuras);
        // The adapter gets the header's puzzle references as an array, so grid position i maps to
        // the i-th reference.
        adapterGvFiguras = new GridViewFigurasAdapter(cabPaquete
                .getReferenciasPuzzle()
                .toArray(new IDefinicionReferenciaPuzzle[] {}), this);
        gvFiguras.setAdapter(adapterGvFiguras);
        gvFiguras.setOnItemClickListener(this);
        btnPlay = (ImageButton) findViewById(R.id.btn_play);
        btnPlay.setOnClickListener(this);
        btnAyuda = (ImageButton) findViewById(R.id.btn_ayuda);
        btnAyuda.setOnClickListener(this);
        imgViewMuestraFigura = (ImageView) findViewById(R.id.img_muestra_figura);
        txvNivelFiguraSeleccionada = (TextView) findViewById(R.id.txv_nivel_figura_seleccionada);
    }

    /**
     * Este metodo mueve la lista de figuras hasta la figura con el id dado y
     * la toma como figura seleccionada
     *
     * @param idUltimaFig
     */
    private void desplazarListaHastaUltimaFiguraArmada(int idUltimaFig) {
        // -1 means there is no id to look for. The scan is linear and stops at the first match; if
        // no reference has the id, the list and the selected index stay unchanged.
        if (idUltimaFig != -1) {
            for (int i = 0; i < adapterGvFiguras.getCount(); i++) {
                if (adapterGvFiguras.getItem(i).getIdPuzzle() == idUltimaFig) {
                    gvFiguras.setSelection(i);
                    indiceFiguraSeleccionada = i;
                    return;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFinishing()) {
            try {
                // Finds the id of the reference the header returns for the player's last figure
                // and scrolls to it. The selection is then re-applied so the preview, frame and
                // level text match the index.
                int idUltimaFig = ContextoAplicacion.getInstancia()
                        .getPlayer().getIdUltimaFigura();
                int idSgteFig = ContextoAplicacion.getInstancia()
                        .getCabeceraPaquete()
                        .getSgteReferenciaPuzzleA(idUltimaFig).getIdPuzzle();
                desplazarListaHastaUltimaFiguraArmada(idSgteFig);
                actualizarSeleccionFigura(indiceFiguraSeleccionada);
                // La lista de ids debe estar actualizada para usuarios logeados
                actualizarAdapterFiguras();
                // Hides the loading indicator that the play button shows, so it is gone when the
                // user returns from the game.
                imgIndicadorCargando.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                gestionarExcepcionDesconocida(e);
            }
        }
    }

    /**
     * Reads the package file at Constante.RUTA_PAQ_JUEGO through the asset loader, parses its
     * header and stores it in the shared context. Any failure is handed to
     * gestionarExcepcionDesconocida.
     */
    private void cargarCabecera() {
        try {
            IAssetFileLoader loader = FileLoaderFactory.getLoader(this);
            PuzzleProvider provider = new PuzzleProvider(loader.getInputStream(Constante.RUTA_PAQ_JUEGO));
            IDefinicionCabeceraPaquete cabecera = provider.getCabeceraPaquete();
            ContextoAplicacion.getInstancia().setCabeceraPaquete(cabecera);
        } catch (Exception e) {
            e.printStackTrace();
            gestionarExcepcionDesconocida(e);
        }

    }

    private void actualizarAdapterFiguras() {
        // An anonymous player gets null, so the adapter has no completed ids. A named player first
        // has the stored record refreshed from the database, then gets the ids of the figures they
        // have completed.
        if (ContextoAplicacion.getInstancia().getPlayer().getPrincipal()
                .equals(Constante.USER_ANONIMO)) {
            adapterGvFiguras.setIdsFigsArmadas(null);
        } else {
            ContextoAplicacion.getInstancia().actualizarRecordPlayerBd(this);
            long idPlayer = ContextoAplicacion.getInstancia().getPlayer()
                    .getId();
            adapterGvFiguras.setIdsFigsArmadas(getIdsFigurasArmadasPorPlayer(idPlayer));
        }
    }



    /**
     * Actualiza la posicion de la figura seleccionada destacando su marco y
     * tambien muestra la figura seleccionada al usuario
     *
     * @param pos
     */
    private void actualizarSeleccionFigura(int pos) {
        if (indiceFiguraSeleccionada >= 0
                || indiceFiguraSeleccionada < gvFiguras.getChildCount()) {
            // The adapter decides whether the figure at pos is unlocked. Only then do the index,
            // highlighted frame, preview bitmap and formatted level text change; otherwise the
            // previous selection stays and a locked-figure dialog appears.
            if (adapterGvFiguras.seCumplePorcientoPara(pos)) {
                indiceFiguraSeleccionada = pos;
                adapterGvFiguras.setPosSeleccionada(indiceFiguraSeleccionada);
                adapterGvFiguras.notifyDataSetChanged();
                Bitmap imgFigSelec = adapterGvFiguras
                        .getImagenDeFigura(indiceFiguraSeleccionada);
                imgViewMuestraFigura.setImageBitmap(imgFigSelec);
                txvNivelFiguraSeleccionada
                        .setText(String.format(textoNivelFig, adapterGvFiguras
                                .getItem(indiceFiguraSeleccionada)
                                .getNivelDificultad()));
            } else {
                mostrarDialogoFiguraBloqueada(adapterGvFiguras.getItem(pos));
            }
        }
    }

    /**
     * Para poder jugar el nivel se debe haber completado el anterior armando un
     * porciento especifico de figuras por nivel
     *
     * @param defRef
     */
    private void mostrarDialogoFiguraBloqueada(IDefinicionReferenciaPuzzle defRef) {
        // total stays 0 if the previous level is not found in the pairs, which makes the required
        // count 0.
        int total = 0;
        int[] totalFigsPorNivel = ContextoAplicacion.getInstancia()
                .getTotalFigurasPorNivel();
        // Cada numero en totalFigsPorNivel[i] es el Id del nivel y el numero en
        // i+1 es el total de figuras que contiene
        for (int i = 0; i < totalFigsPorNivel.length; i+=2) {
            // The pair searched is the one for the level below the tapped figure's level, because
            // that level must be completed first.
            if((defRef.getNivelDificultad()-1) == totalFigsPorNivel[i]){
                total = totalFigsPorNivel[i+1];
                break;
            }
        }
        // Required figures are rounded up. For example, with 8 figures in the previous level and a
        // 50 percent entry for this level, ceil(400 / 100.0) = 4. With 9 figures it is ceil(450 /
        // 100.0) = 5. The percentage table is indexed by the figure's own level.
        int cantRequerida = (int) Math.ceil((Constante.PORCIENTO_FIGURAS_ARMADAS_POR_NIVEL[defRef
                .getNivelDificultad()]*total)/100.0);
        String msg = getResources().getString(
                R.string.mensaje_dialogo_info_nivel_bloqueado);
        // The message string takes the required count first and the previous level number second.
        msg = String.format(msg, cantRequerida, defRef.getNivelDificultad()-1);
        mostrarDialogoAct(Constante.DIALOGO_INFO, getResources()
                .getString(R.string.nombre_dialogo_info), msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ayuda:
                onMostrarAyuda();
                break;
            case R.id.btn_play:
                // Shows the loading text before the game starts; onResume hides it again.
                imgIndicadorCargando.setVisibility(View.VISIBLE);
                // Inicia la actividad con el puzzle seleccionado
                Intent intentPuzzleAct = new Intent(this,
                        PuzzleGameActivity.class);
                // The puzzle id, not the grid position, is sent as "idPuzzle", together with the
                // mode.
                intentPuzzleAct.putExtra("idPuzzle",
                        adapterGvFiguras.getItem(indiceFiguraSeleccionada)
                                .getIdPuzzle());
                intentPuzzleAct.putExtra(KEY_MODO, modo);
                startActivity(intentPuzzleAct);
                break;
            default:
                break;
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        actualizarSeleccionFigura(position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the exit dialog instead of closing the screen, and Home is consumed. Every
        // other key goes to the default handling.
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                mostrarDialogoSalir();
                handled = true;
                break;
            case KeyEvent.KEYCODE_HOME:
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    /**
     * Builds a new GestorNegPlayer on each call and returns the ids of the figures completed by
     * that player id.
     */
    private int[] getIdsFigurasArmadasPorPlayer(long idPlayer) {
        IGestorNegPlayer gestNegPlayer = new GestorNegPlayer(this);
        return gestNegPlayer.getIdsFigurasArmadasPor(idPlayer);
    }

    @Override
    public int getIdLayoutAyuda() {
        return R.layout.view_ayuda_todos_niveles;
    }

    @Override
    public boolean ayudaEnMenu() {
        return true;
    }

    @Override
    protected boolean exitEnMenu() {
        return true;
    }

    /**
     * Lets the shared context shut the application down before this activity finishes.
     */
    @Override
    public void finalizar(){
        ContextoAplicacion.getInstancia().finalizarAplicacion(this);
        finish();
    }

    /**
     * Starts the game with the same extras as the play button, as soon as an animation using this
     * listener starts; the end and repeat callbacks do nothing.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        Intent intentPuzzleAct = new Intent(this,
                PuzzleGameActivity.class);
        intentPuzzleAct.putExtra("idPuzzle",
                adapterGvFiguras.getItem(indiceFiguraSeleccionada)
                        .getIdPuzzle());
        intentPuzzleAct.putExtra(KEY_MODO, modo);
        startActivity(intentPuzzleAct);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
