/*
 * Runs one round of the puzzle: it reads a puzzle definition from a packaged file, builds a
 * PuzzleModel, binds the screen's views to it and hands play to a ControladorPuzzle, which calls
 * back the public update, notify, gameOver and juegoGanado methods. When the activity is
 * recreated, its state is kept in two places: onSaveInstanceState puts the model, undo manager,
 * controller and highlighted cell in the ContextoAplicacion cache, and puts idPuzzle and modo in
 * the Bundle. onCreate then either reuses the cached objects or starts a fresh game. Results from
 * GameOverActivity and PuzzleArmadoActivity come back through onActivityResult and lead to a
 * restart, a continued game, the next puzzle or leaving the screen. Looping background music uses
 * a single MediaPlayer field that is released and recreated across onStop, onResume and restarts.
 */
package com.caldalia.soft.puzzle.free;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.caldalia.soft.puzzle.free.conceptmodel.IDefinicionPuzzle;
import com.caldalia.soft.puzzle.free.conceptmodel.IDefinicionReferenciaPuzzle;
import com.caldalia.soft.puzzle.free.contexto.ContextoAplicacion;
import com.caldalia.soft.puzzle.free.model.EnumModoJuego;
import com.caldalia.soft.puzzle.free.model.FichaModel;
import com.caldalia.soft.puzzle.free.model.PuzzleModel;
import com.caldalia.soft.puzzle.free.model.TableroModel;
import com.caldalia.soft.puzzle.free.model.builder.ConstructorModeloJuegoDefecto;
import com.caldalia.soft.puzzle.free.store.file.FileLoaderFactory;
import com.caldalia.soft.puzzle.free.store.file.PuzzleProvider;
import com.caldalia.soft.puzzle.free.util.Constante;
import com.caldalia.soft.puzzle.free.util.ImagenUtil;
import com.caldalia.soft.puzzle.free.util.UtilView;
import com.caldalia.soft.puzzle.free.vista.CasillaView;
import com.caldalia.soft.puzzle.free.vista.GridViewFichasSaltosAdapter;
import com.caldalia.soft.puzzle.free.vista.Mensaje;
import com.caldalia.soft.puzzle.free.vista.Posicion;
import com.caldalia.soft.puzzle.free.vista.TableroView;
import com.caldalia.soft.puzzle.free.vista.animacion.AnimPuzzlePlusPuntos;
import com.caldalia.soft.puzzle.free.vista.evento.IEventoListener;
import com.caldalia.soft.puzzle.free.vista.evento.ObjetoEvento;
import com.caldalia.soft.puzzle.free.vista.imagen.ModificadorPixels;
import com.caldalia.soft.puzzle.free.vista.imagen.estrategia.PixelEstrategia;
import com.caldalia.soft.puzzle.free.vista.undo.UndoManager;

import java.io.IOException;
import java.util.List;
import java.util.Random;

public class PuzzleGameActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Request code for GameOverActivity; onActivityResult matches on it to send the result code to
	 * manejarRespuestaPantallaGameOver.
	 */
	public static final int CODIGO_SOLICITUD_GAME_OVER = 1;
	/**
	 * Request code for PuzzleArmadoActivity, started from the end-of-animation listener in
	 * juegoGanado.
	 */
	public static final int CODIGO_SOLICITUD_PUZZLE_ARMADO = 2;
	/**
	 * Item id one above Menu.FIRST; onOptionsItemSelected matches it to open PauseActivity.
	 */
	public static final int ID_MENU_PAUSE = Menu.FIRST + 1;
	
	/**
	 * Built with the PROMEDIO strategy and used only in actualizarPreview, which recolors each
	 * piece's original image with the piece's own color before showing it.
	 */
	private ModificadorPixels modColorPreview = ImagenUtil.crearModificadorImagen(PixelEstrategia.PROMEDIO);
	/**
	 * Created new in inicializarJuego, taken back from the cache in onCreate after recreation, and
	 * cleared and set to null in onFinalizar.
	 */
	private UndoManager undoMgr;
	/**
	 * Receives model events (registered in inicializarJuego and adicionarListeners), handles the
	 * undo button and board input, and owns the clock and animations that this activity pauses and
	 * resumes.
	 */
	private ControladorPuzzle controlador;
	//componentes de la pantalla
	private TextView txvCronoMinuto;
	private TextView txvCronoSegundo;
	private TextView txvPuntuacion;
	/**
	 * Inflated once and reused as the content of every rule-failure toast; notificar and
	 * mostrarMensajeNotificacion switch its four arrow images on and off for each placement.
	 */
	private View viewNotifFalloRegla;
	private ImageButton btnUndo;
	
	private TextView txvNivelPuzzle;
	private ViewGroup contCrono;
	private ViewGroup contenedorPantallaTablero;
	private ViewGroup contFichaActual;
	private ViewGroup contFichaSgte;
	private ImageView fichaActivaPreview;
	private ImageView fichaSgtePreview;
	/**
	 * Five fixed slots for the current piece's steps; actualizarPreview shows one slot per step
	 * and hides the rest, so a list longer than five shows only its first five.
	 */
	private TextView [] listaSaltosActualPreview;
	private TextView [] listaSaltosSgtePreview;
	private ViewGroup contenedorTablero;
	private TableroView tableroView;
	private GridView gvFichasSaltos;
	private SlidingDrawer slideFichasPasos;
	/**
	 * Loaded in inicializarVista; actualizarPreview paints steps with an index below the current
	 * step index in this color and all later steps in colorPasoNoEjecutado.
	 */
	private int colorPasoEjecutado;
	private int colorPasoNoEjecutado;
	private ViewGroup contSecPasosSgte;
	/**
	 * Kept parallel with idsMsgCaritas: notificarSolucionImprobable uses one random index for both
	 * arrays, so they must keep the same length and order.
	 */
	private int [] idsCaritas;
	private int [] idsMsgCaritas;
	private View viewNotifCarita;
	/**
	 * The four border overlays are added to contenedorTablero in cargarVista, then placed and
	 * faded out by mostrarInfoGirosBordeTablero.
	 */
	private ViewGroup infoGiroU;
	private ViewGroup infoGiroD;
	private ViewGroup infoGiroL;
	private ViewGroup infoGiroR;
	
	private PuzzleModel puzzleModel;
	/**
	 * The cell currently highlighted as the current piece's final position. It is cached on save,
	 * so after recreation actualizarCasillaMarcada can still clear the old highlight when the
	 * target moves.
	 */
	private Posicion posCasillaFinalMarcada;
	
	//datos para reiniciar el puzzle
	private int idPuzzle; //indice del puzzle
	/**
	 * Ordinal into EnumModoJuego.values(), read in inicializarJuego; saved in the Bundle with
	 * idPuzzle so reiniciar can rebuild the same puzzle.
	 */
	private int modo;
	/**
	 * True only while the win points animation of juegoGanado runs; onKeyDown checks it.
	 */
	private boolean tecladoBloqueadoPorAnimacion = false;
	
	
	/**
	 * Called on every onResume because onSaveInstanceState clears the transaction manager's
	 * listeners before it caches the model; this puts the controller back under the
	 * "modelRegistroUndo" name.
	 */
	private void adicionarListeners(){
		 puzzleModel.getGestorTransaccion().addListener("modelRegistroUndo", controlador);
	}
	
	/**
	 * Opens the package stream at RUTA_PAQ_JUEGO, asks PuzzleProvider for the definition named by
	 * the reference, and lets ConstructorModeloJuegoDefecto build the board, the piece sequence
	 * and the step lists. These are then wrapped in a new PuzzleModel. On IOException puzzleModel
	 * is not assigned, and the error goes to gestionarExcepcionDesconocida.
	 */
	private void cargarPuzzle(IDefinicionReferenciaPuzzle def){
		
		try {
			PuzzleProvider dp = new PuzzleProvider(
							FileLoaderFactory.getLoader(this).getInputStream(
																Constante.RUTA_PAQ_JUEGO));
			IDefinicionPuzzle def_puzzle = dp.getPuzzle(def);
			ConstructorModeloJuegoDefecto cpd = 
					new ConstructorModeloJuegoDefecto(def_puzzle, this);
			//crear modelo
			cpd.construir();
			//extraer datos para crear el modelo
			int nivel = def_puzzle.getNivelDificultad();
			List<FichaModel> lista_fig = cpd.getSecuenciaFichas();
			List<List<Integer>> lista_pasos = cpd.getSecuenciaPasos();
			TableroModel tablero_model = cpd.getTablero();
			
			// Uses the field modo, not the parameter of inicializarJuego, so callers (onCreate and
			// reiniciar) must set the field before this runs.
			puzzleModel = new PuzzleModel(def_puzzle.getIdPuzzle(), nivel, modo, lista_fig, 
												lista_pasos, tablero_model);
			
			// Stored under "gestorPuzzle"; onCreate restores from the "puzzleModel" key, which
			// only onSaveInstanceState writes.
			ContextoAplicacion.getInstancia().guardarObjetoEnCache("gestorPuzzle", puzzleModel);
			
		} catch (IOException e) {
			e.printStackTrace();
			gestionarExcepcionDesconocida(e);
		}
	}
	
	/**
	 * Only looks up and inflates views, with no model data involved. It runs both on a fresh start
	 * and after recreation, and it must come before inicializarVista, which fills in these fields.
	 */
	private void cargarVista(){
		
		//cargo todos los iconos de expresion de cara para mensajes amigables
		idsCaritas = new int []{	R.drawable.carita_burla_icon, R.drawable.carita_enojo_icon,
								R.drawable.carita_gino_icon, R.drawable.carita_preocupado_icon,
								R.drawable.carita_sorpresa_icon					};
		idsMsgCaritas = new int []{	R.string.msg_carita_burla, R.string.msg_carita_enojo, 
								R.string.msg_carita_guino, R.string.msg_carita_preocupado, 
								R.string.msg_carita_sorpresa
		};
		 
		LayoutInflater lInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent because it becomes the custom view of the toast shown in
		// notificarMensajeAmigable.
		viewNotifCarita = lInflater.inflate(R.layout.view_notif_msg_solucion_imposible, null);
		
		btnUndo = (ImageButton)findViewById(R.id.btn_undo);
		
		contCrono = (ViewGroup)findViewById(R.id.id_cont_crono);
		contenedorPantallaTablero = 
					(ViewGroup)findViewById(R.id.contenedor_pantalla_tablero);
		contFichaActual = (ViewGroup) findViewById(R.id.cont_ficha_actual);
		contFichaSgte = (ViewGroup) findViewById(R.id.cont_ficha_sgte);
		fichaActivaPreview = (ImageView)findViewById(R.id.img_ficha_activa);
		fichaSgtePreview = (ImageView) findViewById(R.id.img_ficha_sgte);
		txvNivelPuzzle = getTextViewConId(R.id.txv_nivel_puzzle_actual);
		txvCronoMinuto = getTextViewConId(R.id.txv_crono_minuto);
		txvCronoSegundo = getTextViewConId(R.id.txv_crono_segundo);
		txvPuntuacion = getTextViewConId(R.id.txv_puntuacion);
		viewNotifFalloRegla = getLayoutInflater().inflate(R.layout.view_notif_fallo_regla, null);
		contenedorTablero = (ViewGroup)findViewById(R.id.contenedor_tablero);
		
		infoGiroU = (ViewGroup)lInflater.inflate(R.layout.view_info_giros_bordes_up, null);
		infoGiroD = (ViewGroup)lInflater.inflate(R.layout.view_info_giros_bordes_down, null);
		infoGiroL = (ViewGroup)lInflater.inflate(R.layout.view_info_giros_bordes_left, null);
		infoGiroR = (ViewGroup)lInflater.inflate(R.layout.view_info_giros_bordes_right, null);
		
		// The overlays are added at runtime on top of the board; their final position comes from
		// the translate animations, not from layout.
		contenedorTablero.addView(infoGiroU);
		contenedorTablero.addView(infoGiroD);
		contenedorTablero.addView(infoGiroL);
		contenedorTablero.addView(infoGiroR);
		
		listaSaltosActualPreview = new TextView[] {getTextViewConId(R.id.txv_paso_1), 
									getTextViewConId(R.id.txv_paso_2), 
									getTextViewConId(R.id.txv_paso_3),
									getTextViewConId(R.id.txv_paso_4),
									getTextViewConId(R.id.txv_paso_5)
		};
		
		listaSaltosSgtePreview = new TextView[] {	getTextViewConId(R.id.txv_paso_1_sgte), 
									getTextViewConId(R.id.txv_paso_2_sgte), 
									getTextViewConId(R.id.txv_paso_3_sgte),
									getTextViewConId(R.id.txv_paso_4_sgte),
									getTextViewConId(R.id.txv_paso_5_sgte)
		};
		
		contSecPasosSgte = (ViewGroup) findViewById(R.id.cont_pasos_ficha_sgte);
		tableroView = (TableroView)findViewById(R.id.tablero_view);
		slideFichasPasos = (SlidingDrawer) findViewById(R.id.slide_fichas_pasos);
		gvFichasSaltos = (GridView)findViewById(R.id.gv_fichas_saltos);
	}
	
	/**
	 * Shortcut for the many findViewById calls that need a TextView cast.
	 */
	private TextView getTextViewConId(int id){
		return (TextView)findViewById(id);
	}
	
	//crear objetos para jugar el puzzle
	private void inicializarJuego(int idPuzzleElegido, int modo){
				
		// A fresh start runs in this order: resolve the reference, load the model, bind the views,
		// create the controller, configure the views, register listeners and make a new undo
		// manager. The controller needs the model's difficulty, and inicializarVista needs both
		// the controller and the model, so the steps cannot be reordered.
		IDefinicionReferenciaPuzzle defPuzzle = 
				ContextoAplicacion.getInstancia().getCabeceraPaquete().getReferenciaCon(
																	idPuzzleElegido);
		cargarPuzzle(defPuzzle);
		cargarVista();
		// modo must be a valid ordinal; the default of 0 from onCreate selects the first
		// EnumModoJuego constant.
		controlador = new ControladorPuzzle(puzzleModel.getNivelDificultad(), 
				EnumModoJuego.values()[modo], this);
		inicializarVista(controlador);
		 //habilito los listeners	
        puzzleModel.addListener(null, controlador);
        undoMgr = new UndoManager();
	}
	
	/**
	 * Wires the listeners, configures TableroView, builds the pieces-and-steps grid, and shows the
	 * first score, clock and preview. Any exception stops the remaining setup and goes to
	 * gestionarExcepcionDesconocida.
	 */
	private void inicializarVista(ControladorPuzzle controlador){
		try {
			btnUndo.setOnClickListener(controlador);
			contFichaActual.setOnClickListener(this);
			contCrono.setBackgroundResource(R.drawable.fondo_crono);
			//numero de figuras
			String txtFiguraActual = getResources().getString(R.string.titulo_figura_actual);
			String parteModificable = getResources().getString(R.string.texto_id_figura);
			txvNivelPuzzle.setText(
					UtilView.generarTextoIdFigura(parteModificable, txtFiguraActual, 
							puzzleModel.getId())
			);
			tableroView.setEstrategiaModifColorFichaActiva(Constante.ESTRATEGIA_COLOR_FICHA_ACTIVA);
			tableroView.setEstrategiaModifColorFichaRef(Constante.ESTRATEGIA_COLOR_FICHA_REF);
			tableroView.setColorBordeAreaJuego(getResources().getColor(R.color.borde_area_juego));
			//cargo la textura de fondo
			tableroView.setTexturaFondoAreaJuego(BitmapFactory.decodeResource(getResources(),
																R.drawable.fondo_tablero));
			//cargo en la vista todos los textos identificadores de filas y columnas
			tableroView.setNombreFilas(getResources().getStringArray(R.array.nombre_filas));
			tableroView.setNombreColumnas(getResources().getStringArray(R.array.nombre_columnas));
			tableroView.setControlador(controlador);
			tableroView.setTableroModel(puzzleModel.getTableroModel());
			colorPasoEjecutado = getResources().getColor(R.color.paso_ejecutado);
			colorPasoNoEjecutado = getResources().getColor(R.color.paso_no_ejecutado);
			// The drawer handle gets a semitransparent background while the drawer is open and
			// goes back to transparent when it closes.
			slideFichasPasos.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener(){
	            @Override
	            public void onDrawerOpened() {
	                slideFichasPasos.getHandle().setBackgroundResource(
	                		R.color.fondo_semitransparente);
	            }
	        });
			slideFichasPasos.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener(){
				@Override
				public void onDrawerClosed() {
					slideFichasPasos.getHandle().setBackgroundResource(
							android.R.color.transparent);
				}
			});
			//extraigo la secuencia de pasos secuen para la fig
			List<List<Integer>> secuen_pasos = puzzleModel.getSecuenciaPasos();
			//construyo el array de strings que represnta los saltos de fig
			String [] infoSaltos = new String[puzzleModel.getCantidadFichas()];
			for(int i = 0; i < infoSaltos.length; i++){
				List<Integer> listaPasos = secuen_pasos.get(i);
				StringBuilder pasosCadena = new StringBuilder();
				for(int j = 0; j < listaPasos.size(); j++){
					pasosCadena.append(listaPasos.get(j));
					pasosCadena.append((j < listaPasos.size() - 1) ? "-" : "");
				}
				infoSaltos[i] = pasosCadena.toString();
			}
			// The piece array and infoSaltos are parallel: entry i of each describes the same
			// piece in the grid.
			GridViewFichasSaltosAdapter adapterFichasSaltos = 
				new GridViewFichasSaltosAdapter(
						puzzleModel.getSecuenciaFichas().toArray(new FichaModel[0]), infoSaltos,
						this);	
			Animation animTransp = AnimationUtils.loadAnimation(this, R.anim.anim_transp_fichas_slide);
			adapterFichasSaltos.setAnimTransp(animTransp);
			gvFichasSaltos.setAdapter(adapterFichasSaltos);
			//actualizar puntuacion, cronometro y preview
			actualizarPuntuacion();
			// Shows the controller's current clock value right away instead of waiting for its
			// first tick.
			actualizarCronometro(controlador.getCrono().getMinutos(), 
					controlador.getCrono().getSegundos());
			actualizarPreview();
			// Posted to the board view's message queue, so the highlight runs after this setup
			// pass instead of inside it.
			tableroView.post(new Runnable() {
				
				@Override
				public void run() {
					actualizarCasillaMarcada();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			gestionarExcepcionDesconocida(e);
		}
	}
	
	/**
	 * RESULT_CANCELED closes this screen only when the app is flagged as finished. Restart
	 * rebuilds the same puzzle, continue keeps the board with a new clock, and choosing another
	 * figure leaves. Result codes not listed here are ignored.
	 */
	private void manejarRespuestaPantallaGameOver(int codigoRespuesta){
		switch(codigoRespuesta){
		
		case RESULT_CANCELED:
			try {
				if(ContextoAplicacion.getInstancia().esAplicacionFinalizada()){
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				gestionarExcepcionDesconocida(e);
			}
			break;
		case GameOverActivity.CODIGO_RESUTADO_REINICIAR:
			try {
				reiniciar();
			} catch (Exception e) {
				e.printStackTrace();
				gestionarExcepcionDesconocida(e);
			}
			break;
		// A continued game keeps the current board. The controller is flagged and makes a new
		// clock, the clock gets the incremental background, and the music starts again.
		case GameOverActivity.CODIGO_RESUTADO_CONTINUAR_SIN_RELOJ:
			try {
				controlador.setEsJuegoContinuado(true);
				controlador.crearCronoPorContinuacionJuego();
	            contCrono.setBackgroundResource(R.drawable.fondo_crono_incremental);
	            playMusic();
			} catch (Exception e) {
				e.printStackTrace();
				gestionarExcepcionDesconocida(e);
			}
			break;
		case GameOverActivity.CODIGO_RESUTADO_SELECCIONAR_OTRA_FIGURA:
			try {
				// Releases the shared cache that onCreate reads from before this screen finishes.
				ContextoAplicacion.getInstancia().liberarCache();
				finish();
			} catch (Exception e) {
				e.printStackTrace();
				gestionarExcepcionDesconocida(e);
			}
			break;
		}
	}
	
	/**
	 * Same pattern as the game-over handler. Next figure asks the package header for the reference
	 * after idPuzzle, stores its id in the field and then rebuilds through reiniciar, which reads
	 * that field.
	 */
	private void manejarRespuestaPantallaPuzzleArmado(int codigo){
		switch(codigo){
		
		case RESULT_CANCELED:
			try {
				if(ContextoAplicacion.getInstancia().esAplicacionFinalizada()){
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				gestionarExcepcionDesconocida(e);
			}
			break;
		case PuzzleArmadoActivity.RESUTADO_REINICIAR:
			try {
				reiniciar();
			} catch (Exception e) {
				e.printStackTrace();
				gestionarExcepcionDesconocida(e);
			}
			break;
		case PuzzleArmadoActivity.RESULTADO_JUGAR_SGTE_FIGURA:
			try {
				idPuzzle =ContextoAplicacion.getInstancia().getCabeceraPaquete().getSgteReferenciaPuzzleA(
						idPuzzle).getIdPuzzle() ;
				reiniciar();
			} catch (Exception e) {
				e.printStackTrace();
				gestionarExcepcionDesconocida(e);
			}
			break;
		case PuzzleArmadoActivity.RESUTADO_SELECCIONAR_OTRA_FIGURA:
			try {
				finalizar();
			} catch (Exception e) {
				e.printStackTrace();
				gestionarExcepcionDesconocida(e);
			}
			break;
		}
	}
	
	/**
	 * Returns at once for difficulty 1 or below. Otherwise each border overlay gets its own
	 * AnimationSet: a zero-duration translate that jumps it to a reference cell, (1,5) for up,
	 * (7,5) for down, (3,1) for left and (3,10) for right, plus a decelerating fade from opaque to
	 * clear over duracion_info_giro.
	 */
	private void mostrarInfoGirosBordeTablero(){
		
		Animation.AnimationListener animList; 
		try {
			if(puzzleModel.getNivelDificultad() <= 1){
				return;
			}
			animList = new Animation.AnimationListener(){

				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					infoGiroU.setVisibility(View.GONE);
					infoGiroD.setVisibility(View.GONE);
					infoGiroL.setVisibility(View.GONE);
					infoGiroR.setVisibility(View.GONE);
				}
			};
		} catch (Exception e) {
			e.printStackTrace();
			gestionarExcepcionDesconocida(e);
			return;
		}
		try {
			// measure(0, 0) passes UNSPECIFIED specs, so the overlay reports its natural size.
			// Only infoGiroR is measured, and its height and width are used for the down and right
			// offsets.
			infoGiroR.measure(0, 0);		
			int widthCont = infoGiroR.getMeasuredWidth();
			int heightCont = infoGiroR.getMeasuredHeight();
			
			int [] origenContTab = new int[2];
			// Translations are relative to the container, so each is the cell's screen position
			// minus this origin; for example, a cell at (300, 500) with the container at (20, 100)
			// gives a translate of (280, 400).
			contenedorTablero.getLocationOnScreen(origenContTab);
			
			int duracion = getResources().getInteger(R.integer.duracion_info_giro);
			//creo animación de los contenedores
			CasillaView casilla = tableroView.getCasillaEn(new Posicion(1,5));
			
			
			int []posEnPantalla = new int[2];
			casilla.getLocationOnScreen(posEnPantalla);
			//para la info de giro up
			TranslateAnimation traslacion = new TranslateAnimation(
													0, posEnPantalla[0] - origenContTab[0], 
													0, posEnPantalla[1] - origenContTab[1]	);
			// Zero duration makes the move instant, so only the fade is visible.
			traslacion.setDuration(0);
			AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
			alphaAnim.setDuration(duracion);
			alphaAnim.setInterpolator(new DecelerateInterpolator());
			AnimationSet animSet = new AnimationSet(false);
			animSet.addAnimation(traslacion);
			animSet.addAnimation(alphaAnim);
			// All four sets share this listener, so the first set to end hides every overlay; they
			// use the same duration.
			animSet.setAnimationListener(animList);
			//para que se mantengan los cambios en el contenedor
			animSet.setFillAfter(true);
			//down
			casilla = tableroView.getCasillaEn(new Posicion(7,5));
			
			int [] posEnPantallaInf = new int[2];
			casilla.getLocationOnScreen(posEnPantallaInf);
			TranslateAnimation traslacionInf = new TranslateAnimation(
					0, posEnPantallaInf[0] - origenContTab[0], 
					0, posEnPantallaInf[1] - origenContTab[1] - heightCont	);
			traslacionInf.setDuration(0);
			AlphaAnimation alphaAnimInf = new AlphaAnimation(1.0f, 0.0f);
			alphaAnimInf.setDuration(duracion);
			alphaAnimInf.setInterpolator(new DecelerateInterpolator());
			AnimationSet animSetInf = new AnimationSet(false);
			animSetInf.addAnimation(traslacionInf);
			animSetInf.addAnimation(alphaAnimInf);
			animSetInf.setFillAfter(true);
			animSetInf.setAnimationListener(animList);
			//IZQ
			casilla = tableroView.getCasillaEn(new Posicion( 3, 1));
			
			 
			
			int [] posEnPantallaIzq = new int[2];
			casilla.getLocationOnScreen(posEnPantallaIzq);
			TranslateAnimation traslacionIzq = new TranslateAnimation(
					0, posEnPantallaIzq[0] - origenContTab[0], 
					0, posEnPantallaIzq[1] - origenContTab[1]	);
			traslacionIzq.setDuration(0);
			AlphaAnimation alphaAnimIzq = new AlphaAnimation(1.0f, 0.0f);
			alphaAnimIzq.setDuration(duracion);
			alphaAnimIzq.setInterpolator(new DecelerateInterpolator());
			AnimationSet animSetIzq = new AnimationSet(false);
			animSetIzq.addAnimation(traslacionIzq);
			animSetIzq.addAnimation(alphaAnimIzq);
			animSetIzq.setFillAfter(true);
			animSetIzq.setAnimationListener(animList);
			//DER
			casilla = tableroView.getCasillaEn(new Posicion(3, 10));
			
			
			int [] posEnPantallaDer = new int[2];
			casilla.getLocationOnScreen(posEnPantallaDer);
			TranslateAnimation traslacionDer = new TranslateAnimation(
					0, posEnPantallaDer[0] - origenContTab[0] - widthCont, 
					0, posEnPantallaDer[1] - origenContTab[1]	);
			traslacionDer.setDuration(0);
			AlphaAnimation alphaAnimDer = new AlphaAnimation(1.0f, 0.0f);
			alphaAnimDer.setDuration(duracion);
			alphaAnimDer.setInterpolator(new DecelerateInterpolator());
			AnimationSet animSetDer = new AnimationSet(false);
			animSetDer.addAnimation(traslacionDer);
			animSetDer.addAnimation(alphaAnimDer);
			animSetDer.setFillAfter(true);
			animSetDer.setAnimationListener(animList);
			
			//aplico los cambios
			infoGiroU.startAnimation(animSet);
			infoGiroD.startAnimation(animSetInf);
			infoGiroL.startAnimation(animSetIzq);
			infoGiroR.startAnimation(animSetDer);
			
			
			// All four overlays are switched to VISIBLE 100 ms after their animations start.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					infoGiroR.setVisibility(View.VISIBLE);
					infoGiroU.setVisibility(View.VISIBLE);
					infoGiroL.setVisibility(View.VISIBLE);
					infoGiroD.setVisibility(View.VISIBLE);	
				}
			}, 100);
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Shows the toast at the given screen offset only if the offset lies inside the container's
	 * screen bounds. It also shows just the arrow named by
	 * flechaMostrada. Returns true only when the toast was shown, which lets the caller try the
	 * next placement.
	 */
	private boolean 
		mostrarMensajeNotificacion(int msgXOffSet, int msgYOffSet, String flechaMostrada, Toast msg){
		
		try {
			ViewGroup contTablero = getContenedorTablero();
			int [] ubicacionContTab = new int[2];
			contTablero.getLocationOnScreen(ubicacionContTab);
			// The bounds are strict, so an offset exactly on the container's left or top edge is
			// rejected. With the container at (20, 100) and a size of 400x600, x must lie in (20,
			// 420) and y in (100, 700). Only the top-left point of the toast is tested.
			if(
					((msgXOffSet > ubicacionContTab[0]) 
					&& (msgYOffSet > ubicacionContTab[1])
					&& (msgYOffSet < ubicacionContTab[1] + contTablero.getHeight())
					&& (msgXOffSet < ubicacionContTab[0] + contTablero.getWidth())			)

				) {
				viewNotifFalloRegla.findViewById(R.id.img_notif_flecha_este).setVisibility(
						(flechaMostrada.equalsIgnoreCase("este")) ? 
								View.VISIBLE : View.GONE
				);
				viewNotifFalloRegla.findViewById(R.id.img_notif_flecha_oeste).setVisibility(
						(flechaMostrada.equalsIgnoreCase("oeste")) ? 
								View.VISIBLE : View.GONE
				);
				viewNotifFalloRegla.findViewById(R.id.img_notif_flecha_norte).setVisibility(
						(flechaMostrada.equalsIgnoreCase("norte")) ? 
								View.VISIBLE : View.GONE
				);
				viewNotifFalloRegla.findViewById(R.id.img_notif_flecha_sur).setVisibility(
						(flechaMostrada.equalsIgnoreCase("sur")) ? 
								View.VISIBLE : View.GONE
				);
				// With TOP|LEFT gravity the offsets act as distances from the top-left corner,
				// matching the screen coordinates tested above.
				msg.setGravity(Gravity.TOP | Gravity.LEFT, msgXOffSet, msgYOffSet);
				msg.show();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			gestionarExcepcionDesconocida(e);
		}
		return false;
	}
	
	/**
	 * Tries four placements around the cell in turn: left, right, above, below. It shows the first
	 * one whose top-left corner lies inside the board container, along with the arrow on the side
	 * facing the cell, and vibrates only when something was shown. If no placement fits, there is
	 * no toast and no vibration.
	 */
	private void notificar(CasillaView casilla, Toast msg){

		try {
			viewNotifFalloRegla.findViewById(R.id.img_notif_flecha_este).setVisibility(View.GONE);
			viewNotifFalloRegla.findViewById(R.id.img_notif_flecha_oeste).setVisibility(View.GONE);
			viewNotifFalloRegla.findViewById(R.id.img_notif_flecha_norte).setVisibility(View.GONE);
			viewNotifFalloRegla.findViewById(R.id.img_notif_flecha_sur).setVisibility(View.GONE);
			// Measured after all arrows are hidden, so wMsg and hMsg exclude them.
			viewNotifFalloRegla.measure(-1, -1);
			int wMsg = viewNotifFalloRegla.getMeasuredWidth();
			int hMsg = viewNotifFalloRegla.getMeasuredHeight();
			int []ubicacionCasilla = new int[2];
			casilla.getLocationOnScreen(ubicacionCasilla);
			//mensaje a la izquierda de la casilla
			int msgXOffSet = (ubicacionCasilla[0] - wMsg);
			// Centers the message vertically on the cell; for example, with the cell at y=400,
			// cell height 40 and message height 80, y = 400 - (80 - 40) / 2 = 380, so both centers
			// sit at 420.
			int msgYOffSet = ubicacionCasilla[1] - ((hMsg - casilla.getHeight()) / 2);
			if(!mostrarMensajeNotificacion(msgXOffSet, msgYOffSet, 
					"este", msg)){
				//mensaje a la derecha de la casilla
				msgXOffSet = ubicacionCasilla[0] + casilla.getWidth(); 
				msgYOffSet = ubicacionCasilla[1] - ((hMsg - casilla.getHeight()) / 2);
				if(!mostrarMensajeNotificacion(msgXOffSet, msgYOffSet, 
						"oeste", msg)){
					//mensaje encima de la casilla
					msgXOffSet = ubicacionCasilla[0] - ((wMsg - casilla.getWidth()) / 2);
					msgYOffSet = ubicacionCasilla[1] - hMsg;
					if(!mostrarMensajeNotificacion(msgXOffSet, msgYOffSet, 
							"sur", msg)){
						//mensaje debajo de la casilla
						msgXOffSet = ubicacionCasilla[0] - ((wMsg - casilla.getWidth()) / 2);
						msgYOffSet = ubicacionCasilla[1] + casilla.getHeight();
						if(mostrarMensajeNotificacion(msgXOffSet, msgYOffSet, "norte", msg)){
							vibrar(UtilView.getPatronVibracion(
									R.array.patron_vibrado_regla_fallida, this));
						}
					}
					else{
						vibrar(UtilView.getPatronVibracion(
								R.array.patron_vibrado_regla_fallida, this));
					}
				}
				else{
					vibrar(UtilView.getPatronVibracion(
							R.array.patron_vibrado_regla_fallida, this));
				}
			}
			else{
				vibrar(UtilView.getPatronVibracion(
						R.array.patron_vibrado_regla_fallida, this));
			}
		} catch (Exception e) {
			e.printStackTrace();
			gestionarExcepcionDesconocida(e);
		}
	}
	
	/**
	 * Teardown shared by finalizar and reiniciar. It stops the controller's animations and clock,
	 * empties the undo manager, detaches the controller from the board and clears model listeners
	 * before setting the fields to null. Afterwards it must be followed by finish or
	 * inicializarJuego, since later calls here expect these fields.
	 */
	private void onFinalizar(){
		ContextoAplicacion.getInstancia().liberarCache();
		controlador.detenerAnimaciones();
		controlador.detenerCrono();
		undoMgr.clearListeners();
		undoMgr.clear();
		tableroView.setControlador(null);
		puzzleModel.clearListeners();
		controlador = null;
		undoMgr = null;
		puzzleModel = null;
		// onStop leaves no player when it stopped the music.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = null;
	}
   
	/**
	 * Rebuilds from the current idPuzzle and modo fields. playMusic creates a new player because
	 * onFinalizar left mediaPlayer null.
	 */
	private void reiniciar(){
		onFinalizar();
		inicializarJuego(idPuzzle, modo);
		playMusic();
	}
	
	/**
	 * The first call adopts the current target position. When the target changes, the old cell
	 * gets the normal shape back before the new one is highlighted. A null cell from
	 * getCasillaInteriorEn leaves the target without a highlight.
	 */
	public void actualizarCasillaMarcada(){
		Posicion posicion = puzzleModel.getFichaActual().getPosFinal();
		
		if(posCasillaFinalMarcada == null){
			posCasillaFinalMarcada = posicion;
		}
		if(!posCasillaFinalMarcada.equals(posicion)){
			tableroView.getCasillaInteriorEn(posCasillaFinalMarcada).setBackgroundResource(
					R.drawable.casilla_juego_shape);
			posCasillaFinalMarcada = posicion;
		}
		CasillaView casilla = tableroView.getCasillaInteriorEn(posCasillaFinalMarcada);
		if(casilla != null){
			casilla.setBackgroundResource(
					R.drawable.casilla_juego_resaltada_shape);
		}
	}
	
	/**
	 * Pads to two digits: 5 becomes "05" and 12 stays "12"; values of 100 or more print in full.
	 */
	public void actualizarCronometro(int minutos, int segundos){
		txvCronoMinuto.setText(minutos < 10 ? "0" + minutos : minutos + "");
		txvCronoSegundo.setText(segundos < 10 ? "0" + segundos : segundos + "");
	}
	
	public void actualizarGridFichasSaltos(){
	}
	
	/**
	 * The current piece image is redrawn only when esPasoFinal or esPasoInicial is true; at other
	 * steps the earlier bitmap stays. For steps [2, 3, 1] at index 1, slot 0 gets the executed
	 * color, slots 1 and 2 the pending color, and slots 3 and 4 are hidden.
	 */
	public void actualizarPreview(){
		
		try {
			
			int indexPasoActual = puzzleModel.getIndexPasoActual();
			
			if(puzzleModel.esPasoFinal() || puzzleModel.esPasoInicial()){
				FichaModel fig = puzzleModel.getFichaActual();
				Bitmap imgFichaActiva = modColorPreview.aplicarModificacion(fig.getImagenOriginal(), 
						fig.getColor());
				fichaActivaPreview.setImageBitmap(imgFichaActiva);
			}
			List<Integer> pasos = puzzleModel.getListaPasosActual();
			for(int i = 0; i < listaSaltosActualPreview.length; i++){
				if(i < pasos.size()){
					listaSaltosActualPreview[i].setVisibility(View.VISIBLE);
					listaSaltosActualPreview[i].setText(pasos.get(i).toString());
					if(i < indexPasoActual){
						listaSaltosActualPreview[i].setTextColor(colorPasoEjecutado);
					}
					else{
						listaSaltosActualPreview[i].setTextColor(colorPasoNoEjecutado);
					}
				}
				else{
					listaSaltosActualPreview[i].setVisibility(View.GONE);
				}
			}
			// The next-piece preview applies only while a next piece exists; all of its steps show
			// as pending.
			if(!puzzleModel.esFichaFinal()){
				
				FichaModel figSgte = puzzleModel.getFichaSgte();
				
				Bitmap imgFichaSgte = modColorPreview.aplicarModificacion(figSgte.getImagenOriginal(), 
						figSgte.getColor());
				fichaSgtePreview.setImageBitmap(imgFichaSgte);
				pasos = puzzleModel.getListaPasosSgte();
				for(int i = 0; i < listaSaltosSgtePreview.length; i++){
					if(i < pasos.size()){
						listaSaltosSgtePreview[i].setVisibility(View.VISIBLE);
						listaSaltosSgtePreview[i].setText(pasos.get(i).toString());
						listaSaltosSgtePreview[i].setTextColor(colorPasoNoEjecutado);
					}
					else{
						listaSaltosSgtePreview[i].setVisibility(View.GONE);
					}
				}
				contFichaSgte.setVisibility(View.VISIBLE);
				contSecPasosSgte.setVisibility(View.VISIBLE);
			}
			else{
				// INVISIBLE rather than GONE keeps the space so the rest of the layout does not
				// shift on the last piece.
				contFichaSgte.setVisibility(View.INVISIBLE);
				contSecPasosSgte.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			gestionarExcepcionDesconocida(e);
		}
	}
	
	public void actualizarPuntuacion(){
		txvPuntuacion.setText(Integer.toString(puzzleModel.getPuntos()));
	}
	
	@Override
	protected boolean ayudaEnMenu() {
		return true;
	}
	
	@Override
	protected boolean exitEnMenu() {
		return true;
	}
	
	@Override
	public void finalizar() {
		// Unlike reiniciar, this ends the activity after teardown.
		onFinalizar();
		finish();
	}
	
	//control-juego
	public void gameOver(){
		// The player's choice comes back through onActivityResult with CODIGO_SOLICITUD_GAME_OVER.
		vibrar(UtilView.getPatronVibracion(R.array.patron_vibrado_game_over, this));
		startActivityForResult(new Intent(this, GameOverActivity.class), CODIGO_SOLICITUD_GAME_OVER);
	}
	
	public ViewGroup getContenedorTablero() {
		return contenedorTablero;
	}
	
	@Override
	public int getIdLayoutAyuda() {
		return R.layout.view_ayuda_todos_niveles;
	}
	
	public PuzzleModel getPuzzleModel() {
		return puzzleModel;
	}
	
	public TableroView getTableroView() {
		return tableroView;
	}
	
	@Override
	protected String getTextoDialogoExit() {
		return getResources().getString(R.string.texto_dialog_confirm_salir);
	}
	
	@Override
	protected String getTextoExitMenu() {
		return getResources().getString(R.string.menu_item_salir);
	}
	
	public UndoManager getUndoMgr() {
		return undoMgr;
	}
	
	/**
	 * Records the finished figure and updates the stored record, then plays the bonus animation
	 * with keys locked. When it ends, the score shows puntos + plusTiempo (for example 120 + 30
	 * gives "150") and PuzzleArmadoActivity opens with the round's data as extras.
	 */
	public void juegoGanado(final int puntos, final int plusTiempo, final int tiempo, final boolean esContinuado){
		
		try {
			//registro la ultima figura armada y actualizo el record del jugador
			ContextoAplicacion.getInstancia().getPlayer().setIdUltimaFiguraArmada(puzzleModel.getId());
			ContextoAplicacion.getInstancia().actualizarRecordPlayerBd(this);
			//crear animación de txv puntos
			AnimPuzzlePlusPuntos animPlusPtos = new AnimPuzzlePlusPuntos(-10, this);
			View vistaPtos = getLayoutInflater().inflate(R.layout.view_anim_plus_puntos, null);
			TextView txvPtosPlus = (TextView)vistaPtos.findViewById(R.id.txv_anim_puntos_plus_tiempo);
			String msg = getResources().getString(R.string.info_plus_puntos_tiempo);
			// The string resource is a format pattern that receives plusTiempo.
			msg = String.format(msg, plusTiempo);
			txvPtosPlus.setText(msg);
			animPlusPtos.inicializar(vistaPtos, 
				contCrono, contenedorPantallaTablero, txvPuntuacion);
			animPlusPtos.addListener("animFinalizada", new IEventoListener() {	
				@Override
				public void invoke(Object sender, ObjetoEvento evt) {
					tecladoBloqueadoPorAnimacion = false;
					txvPuntuacion.setText(
							Integer.toString((puntos + plusTiempo))
					);
					Intent intent = 
							new Intent(PuzzleGameActivity.this, PuzzleArmadoActivity.class);
					intent.putExtra("idPuzzle", idPuzzle);
					intent.putExtra("puntos", puntos);
					intent.putExtra("tiempo", tiempo);
					intent.putExtra("plusTiempo", plusTiempo);
					intent.putExtra("esJuegoContinuado", esContinuado);
					startActivityForResult(intent, CODIGO_SOLICITUD_PUZZLE_ARMADO);
				}
			});
			// Set before iniciar, not after, so an animation that ends at once cannot leave the
			// flag stuck on.
			tecladoBloqueadoPorAnimacion = true;
			animPlusPtos.iniciar();
		} catch (Exception e) {
			e.printStackTrace();
			gestionarExcepcionDesconocida(e);
		}
	}
	
	public void notificarColicion(CasillaView casilla, Bitmap imagenFicha1, Bitmap imagenFicha2){
		// The colors cross over: piece 2's image gets the ficha1 color and piece 1's image the
		// ficha2 color, and piece 1's tinted image is passed first.
		Bitmap bitmapColor1 = ImagenUtil.aplicarColor(
				getResources().getColor(R.color.ficha1_notif_colision), imagenFicha2) ;
		Bitmap bitmapColor2 = ImagenUtil.aplicarColor(
				getResources().getColor(R.color.ficha2_notif_colision), imagenFicha1) ;
		notificar(casilla, Mensaje.getMensajeNotifColision(viewNotifFalloRegla,
				getResources().getString(R.string.msg_notif_colision), bitmapColor2, 
				bitmapColor1, this));
	}
	
	public void notificarDesplazamientoFueraTablero(CasillaView casilla) {
		Bitmap imagen = BitmapFactory.decodeResource(getResources(), R.drawable.stop_icon);
		notificar(casilla, Mensaje.getMensajeNotifColision(viewNotifFalloRegla,
				getResources().getString(R.string.msg_notif_desplazamiento_fuera_tablero), 
				imagen, null, this));
	}
	
	public void notificarIntentoDesplazarFichaEncajada(CasillaView casilla, Bitmap imagenFicha) {
		// The fitted piece's image is tinted white before it is put in the message.
		Bitmap imagen = ImagenUtil.aplicarColor("#ffffff", imagenFicha) ;
		notificar(casilla, Mensaje.getMensajeNotifColision(viewNotifFalloRegla,
				getResources().getString(R.string.msg_notif_ficha_encajada), 
				imagen, null, this));
		
	}
	
	public void notificarMensajeAmigable(int idMensaje, int idIcono) {
		// The same viewNotifCarita instance is refilled for every friendly message, so only its
		// icon and text change between toasts.
		ImageView imgCarita = (ImageView)this.viewNotifCarita.findViewById(R.id.img_icono_carita);
	    TextView txvMensaje = (TextView)this.viewNotifCarita.findViewById(R.id.txv_notificacion_solucion_imposible);
	    imgCarita.setImageResource(idIcono);
	    txvMensaje.setText(idMensaje);
	    // The offsets are half of the board container's screen origin.
	    Toast toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
	    toast.setView(this.viewNotifCarita);
	    int[] origenContTab = new int[2];
	    getContenedorTablero().getLocationOnScreen(origenContTab);
	    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, origenContTab[0] / 2, origenContTab[1] / 2);
	    toast.show();
	}
	
	public void notificarMovimientoFueraTablero(CasillaView casilla) {
		Bitmap imagen = BitmapFactory.decodeResource(getResources(), R.drawable.stop_icon);
		notificar(casilla, Mensaje.getMensajeNotifColision(viewNotifFalloRegla,
				getResources().getString(R.string.msg_notif_fuera_tablero), 
				imagen, null, this));
	}
	
	/**
	 * One index picks both the face icon and its matching message from the parallel arrays.
	 */
	public void notificarSolucionImprobable() {	      
	    Random random = new Random();
	    int indice = random.nextInt(idsCaritas.length);
	    notificarMensajeAmigable(idsMsgCaritas[indice], idsCaritas[indice]);
	 }
	 
	 @Override
 	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  super.onActivityResult(requestCode, resultCode, data);
	  // Each request code goes to its own handler; other request codes are ignored.
	  switch (requestCode) {
	   case CODIGO_SOLICITUD_GAME_OVER:
	    try {
	     manejarRespuestaPantallaGameOver(resultCode);
	    } catch (Exception e) {
	     e.printStackTrace();
	     gestionarExcepcionDesconocida(e);
	    }   
	   break;
	   case CODIGO_SOLICITUD_PUZZLE_ARMADO:
	    try {
	     manejarRespuestaPantallaPuzzleArmado(resultCode);
	    } catch (Exception e) {
	     e.printStackTrace();
	     gestionarExcepcionDesconocida(e);
	    }
	   break;
	  }
	 }
	 
	 public void onClick(View v) {
	  // Only a click on the current-piece container is handled, and it shows a hint on how to
	  // start a move.
	  switch (v.getId()) {
	   case R.id.cont_ficha_actual:
	    notificarMensajeAmigable(R.string.msg_notif_ayuda_iniciar_mov, R.drawable.carita_gino_icon);
	  }
	 }

	 /**
	  * When the cache holds a model from an earlier instance, only the views are rebuilt around
	  * the cached model, controller and undo manager. Otherwise a new game starts from the intent
	  * extras, defaulting to puzzle 1 and mode 0. In both cases the controller is then pointed at
	  * this instance.
	  */
	 protected void onCreate(Bundle estadoGuardado) {
	  super.onCreate(estadoGuardado);
	  			 
	  setContentView(R.layout.pantalla_tablero);
	  
	  puzzleModel = 
		 (PuzzleModel) ContextoAplicacion.getInstancia().getObjetoEnCache("puzzleModel");
	  undoMgr = 
		 (UndoManager) ContextoAplicacion.getInstancia().getObjetoEnCache(
				 "undoManager");
	  controlador = 
	 	 (ControladorPuzzle) ContextoAplicacion.getInstancia().getObjetoEnCache(
	 			 "controlador");
	  posCasillaFinalMarcada =  
		 (Posicion) ContextoAplicacion.getInstancia().getObjetoEnCache(
				 "posCasillaFinalMarcada");
		 
	  // The Bundle values only matter with a cached model; on a fresh start the intent extras
	  // overwrite them.
	  if (estadoGuardado != null)
	  {
	   idPuzzle = estadoGuardado.getInt("idPuzzle");
	   modo = estadoGuardado.getInt("modo");
	  }
	  try {
		   if(puzzleModel == null){
			    idPuzzle = getIntent().getIntExtra("idPuzzle", 1);
			    modo = getIntent().getIntExtra("modo", 0);
			    inicializarJuego(idPuzzle, modo);
		   }
		   else{
			   cargarVista();
			   inicializarVista(controlador);
		   }
		   // mostrarInfoGirosBordeTablero reads on-screen cell positions, which are not laid out
		   // yet during onCreate, so it is deferred by 100 ms.
		   Handler handler = new Handler();
	       handler.postDelayed(new Runnable() {
	    	 public void run() {
	    	   mostrarInfoGirosBordeTablero();
	    	 }
	    	}, 100L);
	   
	  System.gc();
	  // Needed after recreation too, because a cached controller still refers to the destroyed
	  // activity.
	  controlador.setActivityActiva(this);
	  } catch (Exception e) {
	   e.printStackTrace();
	   gestionarExcepcionDesconocida(e);
	  }
	 }

	 public boolean onCreateOptionsMenu(Menu menu) {

		 menu.add(GRUPO_MENU_UTILIDAD, ID_MENU_PAUSE, 196611, R.string.menu_item_pause);
		 return super.onCreateOptionsMenu(menu);
	 }

	 protected void onDestroy()
	 {
	  super.onDestroy();
	  this.mediaPlayer = null;
	  Log.i("Destruida", "");
	 }

	 /**
	  * KEYCODE_HOME is consumed, and KEYCODE_BACK shows the exit dialog. Both return true. While
	  * the animation flag is set, every key goes to the base class instead.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	  boolean result = true;
	  if(!tecladoBloqueadoPorAnimacion){
		  switch (keyCode) {
		   default:
		    result = super.onKeyDown(keyCode, event);
		   break;
		   case KeyEvent.KEYCODE_HOME: 
		   break;
		   case KeyEvent.KEYCODE_BACK: 
		    mostrarDialogoSalir();
		  }
	  }
	  else{
		  result = super.onKeyDown(keyCode, event);
	  }
	  return result;
	 }

	 public boolean onOptionsItemSelected(MenuItem menuItem) {
	  boolean result = false;
	  switch (menuItem.getItemId()) {
	   case ID_MENU_PAUSE: 
	    startActivity(new Intent(this, PauseActivity.class));
	    result = true;
	   break;
	   default:
	    result = super.onOptionsItemSelected(menuItem);
	  } 
	  return result;
	 }

	 /**
	  * Restarts the music, registers the controller again on the transaction manager (cleared in
	  * onSaveInstanceState), and resumes the animations and clock stopped there.
	  */
	 protected void onResume()
	 {
	  super.onResume();
	  playMusic();
	  try {
	   adicionarListeners();
	   controlador.continuarAnimaciones();
	   controlador.continuarCrono();
	  }
	  catch (Exception e)
	  {
	   e.printStackTrace();
	   gestionarExcepcionDesconocida(e);
	  }

	 }

	 /**
	  * Created lazily in playMusic; onStop releases it and sets it to null while music is playing,
	  * and onFinalizar does the same in all cases.
	  */
	 MediaPlayer mediaPlayer;

	 /**
	  * Makes a player when none exists, then lets playBeep load the looping track into it.
	  */
	 private void playMusic() {
		 try {
			
	    	if (mediaPlayer == null) {
	    		mediaPlayer = new MediaPlayer();
	    	}
	        playBeep();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	 }
	
	 /**
	  * Clears the transaction listeners before caching, and onResume adds them back. The four
	  * cached objects let onCreate skip reloading, while the clock and animations are stopped
	  * until onResume continues them. The Bundle always gets idPuzzle and modo, even without a
	  * model.
	  */
	 protected void onSaveInstanceState(Bundle outState) {
		  if (puzzleModel != null) {
		   puzzleModel.getGestorTransaccion().clearListeners();
		   ContextoAplicacion.getInstancia().guardarObjetoEnCache(
								"puzzleModel", puzzleModel);
		   ContextoAplicacion.getInstancia().guardarObjetoEnCache(
								"undoManager", undoMgr);
		   ContextoAplicacion.getInstancia().guardarObjetoEnCache(
								"controlador", controlador);
		   ContextoAplicacion.getInstancia().guardarObjetoEnCache(
				    "posCasillaFinalMarcada", posCasillaFinalMarcada);
		   //matar animaciones y demoras
		   controlador.detenerAnimaciones();
		   controlador.detenerCrono();
		  }
		  outState.putInt("idPuzzle", idPuzzle);
		  outState.putInt("modo", modo);
		  super.onSaveInstanceState(outState);
	 }
	 protected void onStop() {
	  super.onStop();
	  try
	  {
	   // The player is stopped only when it is playing; otherwise it is kept for the next
	   // onResume.
	   if(mediaPlayer.isPlaying()) {
	    mediaPlayer.stop();
	    mediaPlayer.release();
	    // onResume's playMusic creates a new player, since a released one cannot play again.
	    mediaPlayer = null;
	   }
	  }catch(Exception e) {}
	  }
     
	 /**
	  * A playing player is replaced with a new one before the asset is loaded. The track then
	  * loops at 0.3 volume on both channels until onStop or onFinalizar.
	  */
	 public void playBeep() {
	  try
	  {
	   if(mediaPlayer.isPlaying()) {
	    mediaPlayer.stop();
	    mediaPlayer.release();
	    mediaPlayer = new MediaPlayer();
	   }
	  AssetFileDescriptor afd = getAssets().openFd("Gameaudio.mp3");
	    
	  mediaPlayer.setDataSource(
			  afd.getFileDescriptor(), 
			  afd.getStartOffset(),
			  afd.getLength());
	    
	  // MediaPlayer keeps its own reference after setDataSource, so the asset descriptor is closed
	  // right away.
	  afd.close();
	  mediaPlayer.prepare();
	  mediaPlayer.setVolume(0.3F, 0.3F);
	  mediaPlayer.setLooping(true);
	  mediaPlayer.start();
	  }
	  catch(Exception e){}
	 }

	 /**
	  * Each call plays the asset once on its own new player, separate from the background music.
	  */
	 public void playSound(String rutaSonido) {
	  try
	  {
	   AssetFileDescriptor afd = getAssets().openFd(
			   								rutaSonido);
	   MediaPlayer player = new MediaPlayer();
	   player.setDataSource(afd.getFileDescriptor(), 
			   afd.getStartOffset(),
			   afd.getLength());
	   afd.close();
	   player.prepare();
	   player.setVolume(5.0F, 5.0F);
	   player.setLooping(false);
	   player.start();
	   // Each one-shot player releases itself on completion, so repeated sounds do not pile up
	   // open players.
	   player.setOnCompletionListener(
			   new MediaPlayer.OnCompletionListener()
	   {
	    public void onCompletion(MediaPlayer mp)
	    {
	     mp.release();
	    }
	   });
	  }
	  catch (Exception e)
	  {
	   e.printStackTrace();
	  }
	 }

	 public void vibrar(long[] patron) {
		 Vibrator vibrador = 
			 (Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);
		 // A repeat index of -1 plays the pattern once without looping.
		 vibrador.vibrate(patron, -1);
	 }
	 
}
