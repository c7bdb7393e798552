/*
 * Turns a player's taps and fling gestures into puzzle moves and runs each move through three
 * stages: a rule check, the transformations, and then the verification of the pieces that moved.
 * Each stage reports back through invoke, and the handlers start the next stage, so the shared
 * ctxJugada and the responderAccionUsuario flag stay set from the start of a move until the
 * verification reports that it has ended. The controller also scores fitted pieces, drives the
 * blink and fit animations, runs the game clock, records solved puzzles, and hands notifications,
 * game over and wins to the activity.
 */
package com.caldalia.soft.puzzle.free;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.caldalia.soft.puzzle.free.configuracion.ConfiguracionNivel;
import com.caldalia.soft.puzzle.free.configuracion.puntuacion.IPuntuador;
import com.caldalia.soft.puzzle.free.configuracion.puntuacion.PuntuadorDefecto;
import com.caldalia.soft.puzzle.free.configuracion.regla.EjecutorSecuenciaReglas;
import com.caldalia.soft.puzzle.free.configuracion.transf.EjecutorSecuenciaTransf;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelBase;
import com.caldalia.soft.puzzle.free.configuracion.verif.EjecutorSecuenciaVerificacion;
import com.caldalia.soft.puzzle.free.contexto.ContextoAplicacion;
import com.caldalia.soft.puzzle.free.contexto.ContextoJugada;
import com.caldalia.soft.puzzle.free.model.CasillaModel;
import com.caldalia.soft.puzzle.free.model.EnumModoJuego;
import com.caldalia.soft.puzzle.free.model.FichaModel;
import com.caldalia.soft.puzzle.free.model.PuzzleModel;
import com.caldalia.soft.puzzle.free.store.db.entidad.EntidadFiguraArmada;
import com.caldalia.soft.puzzle.free.store.db.entidad.IEntidadFiguraArmada;
import com.caldalia.soft.puzzle.free.util.Constante;
import com.caldalia.soft.puzzle.free.util.DireccionMovimiento;
import com.caldalia.soft.puzzle.free.util.IFinalizable;
import com.caldalia.soft.puzzle.free.util.UtilView;
import com.caldalia.soft.puzzle.free.vista.CasillaView;
import com.caldalia.soft.puzzle.free.vista.Crono;
import com.caldalia.soft.puzzle.free.vista.FichaView;
import com.caldalia.soft.puzzle.free.vista.Posicion;
import com.caldalia.soft.puzzle.free.vista.animacion.AnimPuzzle;
import com.caldalia.soft.puzzle.free.vista.animacion.AnimPuzzleBlinkFicha;
import com.caldalia.soft.puzzle.free.vista.animacion.AnimPuzzleFichaEncajada;
import com.caldalia.soft.puzzle.free.vista.animacion.AnimTransfFactory;
import com.caldalia.soft.puzzle.free.vista.animacion.PoolAnimacion;
import com.caldalia.soft.puzzle.free.vista.evento.IEventoListener;
import com.caldalia.soft.puzzle.free.vista.evento.ObjetoEvento;
import com.caldalia.soft.puzzle.free.vista.undo.UndoManager;
import com.caldalia.soft.puzzle.free.vista.undo.UnidadCambiosUndoable;

/**
 * Listens to the rule, transformation and verification executors, the pieces, the board views and
 * the clock through the single invoke callback, and to taps and flings from the Android view
 * layer.
 */
public class ControladorPuzzle implements IEventoListener, View.OnClickListener,
		GestureDetector.OnGestureListener, IFinalizable {

	/**
	 * Level configuration that builds the three executors and gives the play time for a piece
	 * count and game mode.
	 */
	private ConfiguracionNivel configFact;
	private EjecutorSecuenciaVerificacion ejecutorVerif;
	private EjecutorSecuenciaTransf ejecutorTransf;
	private EjecutorSecuenciaReglas ejecutorReglas;
	private IPuntuador puntuador;
	/**
	 * Context of the move in progress; it is created in procesarMovimiento and cleared when
	 * verifFinEjecucion arrives.
	 */
	private ContextoJugada ctxJugada;

	private GestureDetector gestureDetect;
	private PoolAnimacion blinkPool;
	private Crono crono;
	private EnumModoJuego modoJuego;

	private PuzzleGameActivity instActivaActivity;
	/**
	 * Fling thresholds read from integer resources in setActivityActiva; onFling compares them
	 * with gesture distance and speed.
	 */
	private int minDistArrastre;
	private int minVelArrastre;

	private AnimPuzzle animacionTransf;
	private AnimPuzzle animFichaEncajada;
	private boolean esJuegoContinuado = false;
	/**
	 * Set to false when a move starts and back to true only when the rules reject the move or the
	 * verification finishes; onClick and onFling ignore input while it is false.
	 */
	private boolean responderAccionUsuario = true; // para controlar las
	// pulsaciones
	// simultaneas del usuario

	public ControladorPuzzle(int nivelDif, EnumModoJuego modoJuego,
			PuzzleGameActivity instActivaActivity) {

		// Must run first, because the gesture detector, prepararConfiguracion and the scorer all
		// read the activity and its puzzle model.
		this.setActivityActiva(instActivaActivity);

		this.modoJuego = modoJuego;
		this.gestureDetect = new GestureDetector(this.instActivaActivity, this);

		this.blinkPool = new PoolAnimacion();
		this.prepararConfiguracion(nivelDif);

		this.puntuador = new PuntuadorDefecto(this.instActivaActivity
				.getPuzzleModel().getNivelDificultad(), this.instActivaActivity
				.getPuzzleModel().getModo());
	}

	/**
	 * Can be called again to attach a new activity instance; it reloads both fling thresholds, but
	 * the gesture detector keeps the context it was built with.
	 */
	public void setActivityActiva(PuzzleGameActivity activity) {

		this.instActivaActivity = activity;
		this.minDistArrastre = this.instActivaActivity.getResources()
				.getInteger(R.integer.min_dist_arrastre);

		this.minVelArrastre = this.instActivaActivity.getResources()
				.getInteger(R.integer.min_vel_arrastre);
	}

	public Crono getCrono() {

		return this.crono;
	}

	/**
	 * Registers this controller on each executor so their events reach invoke. It builds a
	 * countdown clock sized by the level for the model's piece count and mode, but does not start
	 * it; the clock starts on the first border tap.
	 */
	private void prepararConfiguracion(int nivelDif) {

		this.configFact = ConfiguracionNivel
				.getConfiguracionFactory(nivelDif);

		this.ejecutorReglas = configFact.construirEjecutorRegla();
		this.ejecutorReglas.addListener(null, this);

		this.ejecutorTransf = configFact.construyeEjecutorTransformacion();
		this.ejecutorTransf.addListener(null, this);

		this.ejecutorVerif = configFact.construyeEjecutorVerificacion();
		this.ejecutorVerif.addListener(null, this);

		// no incremental
		this.crearCrono(configFact.getTiempoJuego(getPuzzleModel()
				.getCantidadFichas(), this.modoJuego), false);
	}

	private PuzzleModel getPuzzleModel() {

		return this.instActivaActivity.getPuzzleModel();
	}

	private UndoManager getUndoManager() {

		return this.instActivaActivity.getUndoMgr();
	}

	private void registrarCambioUndo(UnidadCambiosUndoable cambios) {

		this.instActivaActivity.getUndoMgr().undoableEditHappened(cambios);
	}

	/**
	 * A perfect fit passes 30 as the second pattern entry and any other fit passes 10, so the two
	 * outcomes feel different.
	 */
	private void vibrarPorFichaEncajada(boolean esEncajePerfecto) {

		// vibracion por ficha encajada
		if (esEncajePerfecto) {

			this.instActivaActivity.vibrar(new long[] { 0L, 30L });
		} else {

			this.instActivaActivity.vibrar(new long[] { 0L, 10L });
		}
	}

	/**
	 * Each fitted piece builds a new animation and replaces the previous reference; the animation
	 * targets the inner cell and receives the points won, so they can be shown on the board
	 * container.
	 */
	private void iniciarAnimacionFichaEncajada(CasillaView casilla, int puntos) {

		this.animFichaEncajada = new AnimPuzzleFichaEncajada(
				-6, instActivaActivity);
		this.animFichaEncajada.setDuracion(Constante.ANIM_DURACION_FICHA_ENCAJADA);
		this.animFichaEncajada.setObjetivoAnim(casilla);
		this.animFichaEncajada.inicializar(
				this.instActivaActivity.getContenedorTablero(), puntos);
		this.animFichaEncajada.iniciar();
	}

	/**
	 * The factory chooses the animation for the running transformation; the reference is replaced
	 * on every transEjecutando event, and detenerAnimaciones or finalizarAnimaciones can end it.
	 */
	private void iniciarAnimacionParaTransf(TransfModelBase tmb) {

		this.animacionTransf = AnimTransfFactory.crearAnimacionPara(tmb,
				instActivaActivity);
		this.animacionTransf.iniciar();
	}

	/**
	 * The pool keys blinks by piece id, which is the key finalizarBlinkParaFicha uses; a null view
	 * is ignored.
	 */
	private void iniciarBlinkParaFicha(FichaView fv) {

		if (fv != null) {
			AnimPuzzle blink = new AnimPuzzleBlinkFicha(fv.getModelo().getId(),
					this.instActivaActivity);
			blink.setObjetivoAnim(fv);
			blink.inicializar(Constante.ANIM_FRECUENCIA_BLINK);

			this.blinkPool.iniciarAnimacion(blink);
		}
	}

	private void finalizarBlinkParaFicha(FichaView fv) {

		if (fv != null) {
			this.blinkPool.finalizarAnimacion(fv.getModelo().getId());
		}
	}

	/**
	 * Stops any blink on each modified piece and then restarts it only when the piece is not
	 * fitted, so fitted pieces end up still and loose pieces blink again; an empty array does
	 * nothing.
	 */
	private void actualizarBlink(FichaModel[] fichasModif) {

		for (int i = 0; i < fichasModif.length; i++) {

			this.blinkPool.finalizarAnimacion(fichasModif[i].getId());

			if (!fichasModif[i].esEncajada()) {

				// se activa parpadeo por cambio de estado
				FichaView fv = this.instActivaActivity.getTableroView()
						.getFichaViewPara(fichasModif[i]);
				iniciarBlinkParaFicha(fv);
			}
		}
	}

	/**
	 * Stops the blink pool and ends both the transformation and the fit animation; callers use it
	 * when the game is won or time runs out.
	 */
	public void detenerAnimaciones() {

		this.blinkPool.detenerAnimaciones();

		if (animacionTransf != null) {

			this.animacionTransf.finalizar();
			this.animacionTransf = null;
		}

		if (animFichaEncajada != null) {

			this.animFichaEncajada.finalizar();
		}
	}

	/**
	 * Unlike detenerAnimaciones, it calls the pool's finalizarAnimaciones and leaves the fit
	 * animation alone; finalizar uses it on teardown.
	 */
	public void finalizarAnimaciones() {

		this.blinkPool.finalizarAnimaciones();

		if (animacionTransf != null) {

			this.animacionTransf.finalizar();
			this.animacionTransf = null;
		}
	}

	/**
	 * Replaces the current clock and subscribes this controller, so cronoTick and cronoFinTiempo
	 * reach manejarEvtVista.
	 */
	private void crearCrono(int tiempoSeg, boolean esIncremental) {

		this.crono = new Crono(tiempoSeg, esIncremental);
		this.crono.addListener(null, this);
	}

	public void finalizarCrono() {

		this.crono.finalizar();
	}

	public void detenerCrono() {

		this.crono.detener();
	}

	public void continuarCrono() {

		this.crono.continuar();
	}

	/**
	 * For a continued game, the clock counts up from 0 and starts at once; a win then adds its
	 * final value to the level's play time.
	 */
	public void crearCronoPorContinuacionJuego() {

		this.crearCrono(0, true);
		this.crono.iniciar();
	}

	public void continuarAnimaciones() {

		// Posting to the board view queues the resume on that view's message queue instead of
		// running it in the caller's frame.
		this.instActivaActivity.getTableroView().post(new Runnable() {

			@Override
			public void run() {
				blinkPool.continuarAnimaciones(instActivaActivity);

			}

		});

	}

	public void setEsJuegoContinuado(boolean value) {

		this.esJuegoContinuado = value;
	}

	// agrega una figura armada(puzzleEntidad) al record
	private void adicionarFiguraArmadaAlRecord(int puntos, int tiempo) {

		// se le agrega la nueva figura armada(puzzle)
		// al player actual(solo si no es anonimo)
		if (!ContextoAplicacion.getInstancia().esPlayerAnonimo()) {

			// -1L marks an id that is not known yet; the entry is only built for a non-anonymous
			// player and stores points, time and the mode ordinal.
			IEntidadFiguraArmada figArmada = new EntidadFiguraArmada(-1L, // desconocido
					ContextoAplicacion.getInstancia().getPlayer().getId(),
					this.getPuzzleModel().getId(), puntos, tiempo,
					this.modoJuego.ordinal());

			ContextoAplicacion.getInstancia()
					.adicionarFiguraArmada(figArmada);

		}

		// Runs for every player, anonymous or not, so the last solved puzzle id is always updated.
		ContextoAplicacion.getInstancia().getPlayer()
				.setIdUltimaFiguraArmada(this.getPuzzleModel().getId());
	}

	private void procesarMovimiento(DireccionMovimiento dirMov,
			Posicion posInicial) {

		// Blocks further taps and flings until this move is rejected or its verification ends.
		this.responderAccionUsuario = false;

		try {

			// The step number is read before the context is built, so the context reflects the
			// state before the move.
			int pasoActual = this.instActivaActivity.getPuzzleModel()
					.getPasoActual();
			// Clearing the listeners first leaves this controller as the only listener on the
			// moving piece, for state and parent changes.
			FichaModel ficha = this.getPuzzleModel().getFichaActual();
			ficha.setActiva(true);
			ficha.clearListeners();
			ficha.addListener("modelCambioEstadoFicha", this);
			ficha.addListener("modelCambioPadre", this);

			// The transaction opened here is closed either below, when the rules fail, or in
			// manejarEvtVerif on verifFinEjecucion.
			this.getPuzzleModel().getGestorTransaccion().iniciarTransaccion();

			// crear contexto
			this.ctxJugada = new ContextoJugada(pasoActual, this
					.getPuzzleModel().esPasoInicial(), this.getPuzzleModel()
					.esPasoFinal(), posInicial, dirMov,
					ficha, this.getPuzzleModel()
							.getTableroModel());

			// la fase de ejecución se inicializa
			// por reglas
			boolean reglasOk = this.ejecutorReglas.ejecutar(ctxJugada);

			// Only a move the rules accept reaches the transformations; their end event starts the
			// verification in manejarEvtTransf.
			if (reglasOk) {

				// la fase de ejecución se incializa por transformaciones
				this.ejecutorTransf.ejecutar(ctxJugada);
			} else {

				// A rejected move changes nothing, so input is re-enabled and the transaction is
				// closed at once.
				this.responderAccionUsuario = true;

				// finaliza transaccion
				this.getPuzzleModel().finTransaccion();
			}
		} catch (Exception ex) {

			// Any failure while preparing or running the move is handed to the activity's generic
			// exception handling.
			ex.printStackTrace();
			this.instActivaActivity.gestionarExcepcionDesconocida(ex);
		}
	}

	private void manejarEvtTransf(Object sender, ObjetoEvento evt) {

		// The sender is cast to the transformation executor, so this event must come from it; the
		// pieces it collected during the move are the ones verified.
		if ("transFinEjecSecuencia".equals(evt.getTipo())) {

			try {
				EjecutorSecuenciaTransf est = (EjecutorSecuenciaTransf) sender;
				this.ejecutorVerif.ejecutar(ctxJugada,
						est.getFichasPorVerificar());
			} catch (Exception ex) {

				ex.printStackTrace();
				this.instActivaActivity.gestionarExcepcionDesconocida(ex);
			}

		} else if ("transEjecutando".equals(evt.getTipo())) {

			// On this event the sender is the transformation itself, and it picks the animation.
			this.iniciarAnimacionParaTransf((TransfModelBase) sender);
		}
	}

	private void manejarEvtRegla(Object sender, ObjetoEvento evt) {

		// Each rule outcome maps the model cell or position to its board view and asks the
		// activity to show the matching notice.
		if ("reglaFueraTablero".equals(evt.getTipo())) {

			CasillaModel casilla = (CasillaModel) evt.getProperty("casilla");
			CasillaView cv = this.instActivaActivity.getTableroView()
					.getCasillaEn(casilla.getPosicion());

			this.instActivaActivity.notificarMovimientoFueraTablero(cv);
		} else if ("reglaColisionDetectada".equals(evt.getTipo())) {

			CasillaModel casilla = (CasillaModel) evt.getProperty("casilla");
			Bitmap imgFinal = (Bitmap) evt.getProperty("imagen");
			FichaModel fichaColision = (FichaModel) evt
					.getProperty("fichaColision");

			CasillaView cv = this.instActivaActivity.getTableroView()
					.getCasillaEn(casilla.getPosicion());

			this.instActivaActivity.notificarColicion(cv, imgFinal,
					fichaColision.getImagen());

		} else if ("reglaUltimaPosAdyFuera".equals(evt.getTipo())) {

			// notificamos al usuario la última lugar donde puede caer la ficha
			ContextoJugada ctxJugada = (ContextoJugada) evt
					.getProperty("contexto");
			// Uses the context carried inside the event, which shadows the field of the same name.
			CasillaView cv = this.instActivaActivity.getTableroView()
					.getCasillaEn(ctxJugada.getPosFinal());

			this.instActivaActivity.notificarDesplazamientoFueraTablero(cv);
		} else if ("reglaFichaEncajadaEnDesp".equals(evt.getTipo())) {

			FichaModel encajada = (FichaModel) evt.getProperty("ficha");
			CasillaView cv = this.instActivaActivity.getTableroView()
					.getCasillaEn(encajada.getPosicion());

			this.instActivaActivity.notificarIntentoDesplazarFichaEncajada(cv,
					encajada.getImagen());
		}
	}

	private void manejarEvtVerif(Object sender, ObjetoEvento evt) {

		// Closes a move: on the final step the current piece is deactivated, the context is
		// cleared, the model advances, blinks are refreshed for the verified pieces, input is
		// re-enabled, and the transaction ends.
		if ("verifFinEjecucion".equals(evt.getTipo())) {

			if (this.getPuzzleModel().esPasoFinal()) {

				this.getPuzzleModel().getFichaActual().setActiva(false);
			}

			this.ctxJugada = null;
			this.getPuzzleModel().movimientoEjecutado();
			FichaModel fichasModif[] = (FichaModel[]) evt
					.getProperty("fichasVerificadas");
			this.actualizarBlink(fichasModif);

			this.responderAccionUsuario = true;

			// finaliza transaccion
			this.getPuzzleModel().finTransaccion();
		} else if ("verifFichaEncajada".equals(evt.getTipo())) {

			// The fit is perfect only when the piece's current position equals its final position;
			// the scorer turns that flag into points, and the points are added to the model total
			// and shown by the fit animation.
			FichaModel ficha = (FichaModel) evt.getProperty("ficha");
			// comparar la posicion final contra la posicion actual
			boolean esEncajePerfecto = ficha.getPosFinal().equals(
					ficha.getPosicion());

			// puntuar por fichaEncajada
			int puntos = this.puntuador.puntosParaFichaEncajada(esEncajePerfecto);
			// adicionar cantidad fichas encajadas
			this.getPuzzleModel().setCantFichasEncajadas(
					this.getPuzzleModel().getCantFichasEncajadas() + 1);
			// adicionar puntos
			this.getPuzzleModel().setPuntos(
					this.getPuzzleModel().getPuntos() + puntos);

			// marcar ficha como encajada
			ficha.setEncajada(true);

			// vibracion por ficha encajada
			this.vibrarPorFichaEncajada(esEncajePerfecto);
			// sonido por ficheEncajada
			this.sonidoPorFichaEncajada();
			// animacion por ficha Encajada
			this.iniciarAnimacionFichaEncajada(this.instActivaActivity
					.getTableroView().getCasillaInteriorEn(
							ficha.getPosicion()), puntos);
		} else if ("verifFichaDesEncajada".equals(evt.getTipo())) {

			// restar cantidad fichas encajadas
			this.getPuzzleModel().setCantFichasEncajadas(
					this.getPuzzleModel().getCantFichasEncajadas() - 1);

			// liberar ficha
			FichaModel ficha = (FichaModel) evt.getProperty("ficha");
			// Undoes the fit counted in verifFichaEncajada, keeping the fitted counter in line
			// with the pieces marked as fitted.
			ficha.setEncajada(false);
		} else if ("verifFichaFinalNoEncajada".equals(evt.getTipo())) {

			FichaModel ficha = (FichaModel) evt.getProperty("ficha");
			// A final piece that did not fit is deactivated and wrapped in an array, so
			// actualizarBlink starts its blink.
			ficha.setActiva(false);

			FichaModel[] fichasModif = { ficha };
			this.actualizarBlink(fichasModif);
		}
	}

	private void sonidoPorFichaEncajada() {

		this.instActivaActivity.playSound("tap11.mp3");
	}

	private void manejarEvtPuzzle(Object sender, ObjetoEvento evt) {

		// Any model state change refreshes the preview, the marked cell and the score shown by the
		// activity.
		if ("puzzleCambioEstado".equals(evt.getTipo())) {

			this.instActivaActivity.actualizarPreview();
			this.instActivaActivity.actualizarCasillaMarcada();
			// actualizar puntuacion
			this.instActivaActivity.actualizarPuntuacion();
		} else if ("puzzleFichaFinalUbicada".equals(evt.getTipo())) {

			// se ha ubicado la última ficha, el juego ganado
			// depende de que todas esten armadas (encajadas)
			if ((this.getPuzzleModel().getCantidadFichas() - this
					.getPuzzleModel().getCantFichasEncajadas()) >= 1) {

				// The game is won only if every piece is fitted. For example, 16 pieces with 15
				// fitted gives 1, which is at least 1, so the player is told a solution is
				// unlikely and the clock keeps running.
				this.instActivaActivity.notificarSolucionImprobable();
			} else {

				// juego ganado
				this.finalizarCrono();

				// esta operacion se hace predeterminadamente
				this.detenerAnimaciones();

				// A continued game keeps 0 points and 0 time bonus; only an original win is scored
				// and recorded.
				int puntos = 0;
				int plusTiempo = 0;
				int tiempo;

				if (!this.esJuegoContinuado) {

					// juego ganado original
					// puntos = puntos acumulados por el juego
					puntos = this.getPuzzleModel().getPuntos();

					// plus de tiempo
					tiempo = crono.getTiempoInicial() - crono.getTiempoFinal();
					// The time used is the initial clock value minus the final one, for example
					// 300 − 120 = 180. The scorer turns that and the initial value into a bonus,
					// and the sum of points and bonus is stored in the record.
					plusTiempo = this.puntuador.puntosParaTiempoConsumido(tiempo, crono.getTiempoInicial());

					this.adicionarFiguraArmadaAlRecord(puntos + plusTiempo,
							tiempo);
				} else {

					// juego ganado con continuación
					tiempo = this.configFact.getTiempoJuego(this
							.getPuzzleModel().getCantidadFichas(), this.modoJuego);
					// For a continued game the reported time is the level's play time plus the
					// count-up clock, for example 300 + 45 = 345.
					tiempo += this.crono.getTiempoFinal(); // se adiciona el
					// tiempoQueda
				}

				this.instActivaActivity.juegoGanado(puntos, plusTiempo, tiempo,
						this.esJuegoContinuado);
			}
		}
	}

	private void manejarEvtVista(Object sender, ObjetoEvento evt) {

		if ("vistaFichaAdicionada".equals(evt.getTipo())) {

			// se inicia animacion parpadeante si esta
			// a la espera de ser plasmada en el tablero
			FichaView fv = (FichaView) evt.getProperty("fichaView");
			// A piece that is not active is waiting to be placed on the board, so its view blinks
			// as soon as it is added.
			FichaModel ficha = fv.getModelo();
			if (!ficha.esActiva()) {

				this.iniciarBlinkParaFicha(fv);
			}
		} else if ("vistaFichaEliminada".equals(evt.getTipo())) {

			// se detiene la animacion parpadeante si la tuviera
			FichaView fv = (FichaView) evt.getProperty("fichaView");
			this.finalizarBlinkParaFicha(fv);

		} else if ("cronoTick".equals(evt.getTipo())) {

			// Each tick copies the clock's minutes and seconds to the activity's display.
			this.instActivaActivity.actualizarCronometro(this.crono.getMinutos(),
					this.crono.getSegundos());
		} else if ("cronoFinTiempo".equals(evt.getTipo())) {

			// When time runs out, the animations and the clock are stopped before game over so
			// nothing keeps running behind it.
			this.detenerAnimaciones();
			this.finalizarCrono();
			this.instActivaActivity.gameOver();
		}
	}

	/**
	 * Picks a move for a tapped border cell: row 0 gives (0,1), row 7 gives (0,-1), column 0 gives
	 * (1,0), and any other cell gives (-1,0). Rows are checked before columns, so the corner (0,0)
	 * gets (0,1).
	 */
	private DireccionMovimiento calcularDireccionParaBorde(Posicion posBorde) {

		DireccionMovimiento dirMov;

		if (posBorde.getFila() == 0) {

			dirMov = new DireccionMovimiento(0, 1);
		} else if (posBorde.getFila() == 7) {

			dirMov = new DireccionMovimiento(0, -1);
		} else if (posBorde.getColumna() == 0) {

			dirMov = new DireccionMovimiento(1, 0);
		} else {

			dirMov = new DireccionMovimiento(-1, 0);
		}

		return dirMov;
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		Log.i("responderAccionUsuario", this.responderAccionUsuario ? "true"
				: "false");

		if (this.responderAccionUsuario) {

			// Board cells start a move only on the initial step; after that, moves come from
			// flings in onFling.
			if ((v instanceof CasillaView)
					&& this.getPuzzleModel().esPasoInicial()) {

				// The countdown starts on the first border tap, while the clock is still in its
				// NUEVO state.
				if (this.crono.getEstado() == Crono.NUEVO) {

					this.crono.iniciar();
				}

				CasillaView casillaBorde = (CasillaView) v;
				TextView fondo = casillaBorde.getFondo();
				// Border cells with empty background text are not entry points and are ignored.
				if (!TextUtils.isEmpty(fondo.getText())) {

					Posicion pos = casillaBorde.getModelo().getPosicion();
					// determinar direccion
					DireccionMovimiento dirMov = this
							.calcularDireccionParaBorde(pos);

					this.procesarMovimiento(dirMov, pos);
				}
			} else if (v.getId() == R.id.btn_undo) {

				// Undo is reached only while input is enabled and the click is not a border cell
				// on the initial step.
				this.getUndoManager().undo();
			}
		}
	}

	/**
	 * @see com.caldalia.soft.puzzle.free.vista.evento.IEventoListener#invoke(java.lang.Object,
	 *      com.caldalia.soft.puzzle.free.vista.evento.ObjetoEvento)
	 */
	@Override
	public void invoke(Object sender, ObjetoEvento evt) {

		// Events already marked as consumed are only logged and never dispatched.
		if (evt.consumido()) {

			Log.d("ControladorTablero.invoke", "Evento consumido.");
		} else {

			// Routes each event type by its name to one handler; an exception from any handler
			// goes to the activity, and unknown types are ignored.
			try {

				if ("modelRegistroUndo".equals(evt.getTipo())) {

					// registra cambio, posible undo
					Log.d("ControladorTablero", "Registrando cambio undoable.");
					UnidadCambiosUndoable cambios = (UnidadCambiosUndoable) evt
							.getProperty("unidadCambio");
					// Model changes are added to the activity's undo manager so btn_undo can
					// revert them.
					this.registrarCambioUndo(cambios);
				} else if ("modelCambioEstadoFicha".equals(evt.getTipo())) {

					FichaModel.FichaModelBackup previoEstado = (FichaModel.FichaModelBackup) evt
							.getProperty("previoEstado");
					FichaModel estadoActual = (FichaModel) evt
							.getProperty("estadoActual");

					// se iniciará animación cuando cambie el estado de
					// encajada
					if (previoEstado.esEncajada() != estadoActual.esEncajada()) {

						FichaModel ficha = (FichaModel) sender;
						FichaModel[] fichasModif = { ficha };
						this.actualizarBlink(fichasModif);
					}
				} else if ("modelCambioPadre".equals(evt.getTipo())) {

					// no requiere accion
				} else if (("reglaFueraTablero".equals(evt.getTipo()))
						|| ("reglaColisionDetectada".equals(evt.getTipo()))
						|| ("reglaUltimaPosAdyFuera".equals(evt.getTipo()))
						|| ("reglaFichaEncajadaEnDesp".equals(evt.getTipo()))) {

					this.manejarEvtRegla(sender, evt);
				} else if (("transFinEjecSecuencia".equals(evt.getTipo()))
						|| ("transEjecutando".equals(evt.getTipo()))) {

					this.manejarEvtTransf(sender, evt);
				} else if (("verifFinEjecucion".equals(evt.getTipo()))
						|| ("verifFichaEncajada".equals(evt.getTipo()))
						|| ("verifFichaDesEncajada".equals(evt.getTipo()))
						|| ("verifFichaFinalNoEncajada".equals(evt.getTipo()))) {

					this.manejarEvtVerif(sender, evt);
				} else if (("puzzleCambioEstado".equals(evt.getTipo()))
						|| ("puzzleFichaFinalUbicada".equals(evt.getTipo()))) {

					this.manejarEvtPuzzle(sender, evt);
				} else if (("vistaFichaAdicionada".equals(evt.getTipo()))
						|| ("vistaFichaEliminada".equals(evt.getTipo()))
						|| ("cronoTick".equals(evt.getTipo()))
						|| ("cronoFinTiempo".equals(evt.getTipo()))) {

					this.manejarEvtVista(sender, evt);
				}
			} catch (Exception ex) {

				ex.printStackTrace();
				this.instActivaActivity.gestionarExcepcionDesconocida(ex);
			}
		}
	}

	/**
	 * @see android.view.GestureDetector.OnGestureListener#onDown(android.view.MotionEvent)
	 */
	@Override
	public boolean onDown(MotionEvent e) {

		// Always returns false; onTouchEvent still passes every event to the detector, so flings
		// keep arriving.
		return false;
	}

	/**
	 * @see android.view.GestureDetector.OnGestureListener#onFling(android.view.MotionEvent
	 *      , android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		boolean resultado;

		// The detector can report a fling with a missing start or end event; that case returns
		// false and starts no move.
		if ((e1 != null) && (e2 != null)) {

			// evento controlado
			resultado = true;

			final float xDistance = Math.abs(e1.getX() - e2.getX());
			final float yDistance = Math.abs(e1.getY() - e2.getY());
			final float vX = Math.abs(velocityX);
			final float vY = Math.abs(velocityY);

			Log.i("responderAccionUsuario", this.responderAccionUsuario ? "true"
					: "false");

			// TODO: esta validacion se podria hacer con el listener
			if (this.responderAccionUsuario
					&& !this.getPuzzleModel().esPasoInicial()
					&& !(this.getPuzzleModel().esUltimaFichaUbicada())) {

				// A move starts when the speed and the distance along the same axis both exceed
				// their minimums.
				if (((vX > this.minVelArrastre) && (xDistance > this.minDistArrastre))
						|| ((vY > this.minVelArrastre)
								&& (yDistance > this.minDistArrastre))) {

					// With a minimum speed of 100 and a distance of 50, a horizontal fling of 60
					// px at 150 px/s starts a move. The direction comes from the start and end
					// points, and the move starts at the current piece's position.
					DireccionMovimiento dirMov = UtilView
							.getDireccionMovimiento(e1.getX(), e1.getY(), e2
									.getX(), e2.getY());

					// e1: posicion de inicio del gestode
					// e2: posicion fin del gestode
					// velocityX: velocidad en píxeles por segundo a la que se mueve horizontalmente el gestode del usuario
					// velocityY: velocidad en píxeles por segundo a la que se mueve verticalmente el gestode del usuario
					this.procesarMovimiento(dirMov, this.getPuzzleModel()
							.getFichaActual().getPosicion());
				}
			}

		} else {

			// evento no procesado
			resultado = false;
		}

		// True for every fling with both events present, even when no move was started.
		return resultado;
	}

	/**
	 * @see android.view.GestureDetector.OnGestureListener#onLongPress(android.view.MotionEvent)
	 */
	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * @see android.view.GestureDetector.OnGestureListener#onScroll(android.view.MotionEvent
	 *      , android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	/**
	 * @see android.view.GestureDetector.OnGestureListener#onShowPress(android.view.MotionEvent)
	 */
	@Override
	public void onShowPress(MotionEvent e) {

	}

	/**
	 * @see android.view.GestureDetector.OnGestureListener#onSingleTapUp(android.view.MotionEvent)
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	public boolean onTouchEvent(MotionEvent event) {

		this.gestureDetect.onTouchEvent(event);
		// Always reports the touch as handled, whatever the detector decides.
		return true;
	}

	@Override
	public void finalizar() {

		// Detaches this controller from all three executors so they send it no more events, then
		// stops the animations and the clock.
		this.ejecutorReglas.clearListeners();
		this.ejecutorTransf.clearListeners();
		this.ejecutorVerif.clearListeners();

		this.finalizarAnimaciones();
		this.finalizarCrono();
	}

}
