package com.caldalia.soft.puzzle.free.model;

import com.caldalia.soft.puzzle.free.vista.Posicion;
import com.caldalia.soft.puzzle.free.vista.evento.FuenteEvento;
import com.caldalia.soft.puzzle.free.vista.evento.ObjetoEvento;
import com.caldalia.soft.puzzle.free.vista.undo.BloqueoUndo;
import com.caldalia.soft.puzzle.free.vista.undo.FichaAdicionadaEliminadaUndoable;
import com.caldalia.soft.puzzle.free.vista.undo.GestorTransaccion;
import com.caldalia.soft.puzzle.free.vista.undo.GrupoFichasAdicionadaEliminadaUndoable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A board cell holding its pieces in insertion order, plus a separate list of reference pieces
 * that never fire events or create undo records. Transactions and undo come from the parent board,
 * so single-piece changes on a cell without a parent record no undo step.
 */
public class CasillaModel extends FuenteEvento implements Serializable {
	//-------------------------------------------------------------------------
	private static final long serialVersionUID = 8102403339930069414L;
    //-------------------------------------------------------------------------
    private List<FichaModel> fichas = new ArrayList<FichaModel>();
    /**
     * Only adicionarFichaReferencia fills this list; contiene, getFichaActiva and the eliminar
     * methods look only at fichas.
     */
    private List<FichaModel> fichasReferencia = new ArrayList<FichaModel>();
    private FichaModel fichaActiva;
    private TableroModel padre;
    private Posicion posicion;

    //-------------------------------------------------------------------------
    public CasillaModel() {
    	this(null);
    }
    
    //-------------------------------------------------------------------------
    // El padre no se asigna aqui; se asigna con setPadre
    //-------------------------------------------------------------------------
    public CasillaModel(TableroModel padre) {
    }
    
    //-------------------------------------------------------------------------
    // Devuelve el Padre
    //-------------------------------------------------------------------------
    public TableroModel getPadre() {
        return padre;
    }

    //-------------------------------------------------------------------------
    // Setea el Padre
    //-------------------------------------------------------------------------
    public void setPadre(TableroModel padre) {
        this.padre = padre;
    }
    
    //--------------------------------------------------------------------------
    // Devuelve el gestor de transaccion: Es aun no esta seteado el padre, deuelve NULL
    //--------------------------------------------------------------------------
    public GestorTransaccion getGestorTransaccion() {
    	// Null until setPadre is called, so callers that open transactions need the cell placed on
    	// a board first.
    	return padre != null ? padre.getGestorTransaccion() : null;
    }

    //-------------------------------------------------------------------------
    // Devuelve el Bloqueo Undo
    //-------------------------------------------------------------------------
    public BloqueoUndo getBloqueoUndo() {
        return padre == null ? null : padre.getBloqueoUndo();
    }
    
    //-------------------------------------------------------------------------
    public FichaModel getFichaEn(int indice) {
    	return(fichas.get(indice));
    }

    //-------------------------------------------------------------------------
    public FichaModel getFichaReferenciaEn(int pos) {
        return fichasReferencia.get(pos);
    }

    //-------------------------------------------------------------------------
    // devuelve false si fichaAct no esta en esta casilla, true en otro caso
    //-------------------------------------------------------------------------
    public boolean setFichaActiva(FichaModel fichaAct) {
        // A piece not in this cell leaves the current active piece unchanged and returns false.
        // Null always clears the active piece and returns true.
        boolean resultado = true;
        if (fichaAct == null) {
            fichaActiva = null;
        } else {
            if (contiene(fichaAct)) {
                fichaActiva = fichaAct;
            } else {
                resultado = false;
            }    
        }
        return resultado;
    }

    //-------------------------------------------------------------------------
    public FichaModel getFichaActiva() {
        return(fichaActiva);
    }

    //-------------------------------------------------------------------------
    // adicionar una  ficha a la casilla
    //-------------------------------------------------------------------------
    public void adicionarFicha(FichaModel ficha) {
        // Null is ignored. setPadre runs before the add, so the piece's own modelCambioPadre event
        // fires before the piece appears in fichas.
        if (ficha != null) {
            ficha.setPadre(this);
            fichas.add(ficha);
            cambioEstado("modelFichaAdd", ficha, true);
        }
    }

    //-------------------------------------------------------------------------
    // adicionar una ficha de referencia a la casilla: No se notifica de este cambio
    //-------------------------------------------------------------------------
    public void adicionarFichaReferencia(FichaModel ficha) {
        if ( ficha != null ) {
            fichasReferencia.add(ficha);
        }
    }

    //-------------------------------------------------------------------------
    // adicionar una lista de fichas a la casilla
    //-------------------------------------------------------------------------
    public void adicionarTodasFichas(FichaModel[] fichasAdd) {
    	/*
    	 Es necesario implementar la adicina de toda una lista en una transaccion, asi
    	 cuado se haga un undo (deshacer), se eliminara toda la lista adicionada y no ficha por ficha, 
    	 de lo contrario el cliente tendria que hacer undo muchas veces y si se olvida de eso, el modelo quedara
    	 incorrecto.
    	 Para eso las fichas son adicionadass sin notificar del evento y luego se notifica en una transaccion utilizando
    	 un undoable adecuado al proceso.
    	 */
    	getGestorTransaccion().iniciarTransaccion();
    	// Needs a parent board, because getGestorTransaccion and getBloqueoUndo are used without a
    	// null check. Every element of fichasAdd must be non-null.
    	try {
	        int i;
	        for(i=0; i<fichasAdd.length; i++) {
	            fichas.add(fichasAdd[i]);
	            fichasAdd[i].setPadre(this);
	        }
	        // One event carries the whole array. Because the pieces were added to fichas directly,
	        // cambioEstado is not called, and no per-piece event or undo record is made.
	        fireEvent(new ObjetoEvento("modelFichaAdd", "ficha", fichasAdd), this);
            if ( !getBloqueoUndo().isBloqueadoUndo() ) {
            	getGestorTransaccion().adicionarUndoable(new GrupoFichasAdicionadaEliminadaUndoable(this, fichasAdd, true));
            }
    	} finally {
    		// In finally so the transaction is closed even if a listener or the undo registration
    		// throws.
    		getGestorTransaccion().finTransaccion();
    	}
        
    }

    //-------------------------------------------------------------------------
    // eliminar una ficha de la casilla
    //-------------------------------------------------------------------------
    public FichaModel eliminarFicha(FichaModel ficha) {
        //-- Si existe la ficha la elimino
        if (fichas.contains(ficha)) {
            // contains and remove use FichaModel.equals, which compares images only, so the first
            // piece with an equal image is the one removed.
            fichas.remove(ficha);
            ficha.setPadre(null);
            cambioEstado("modelFichaEliminada", ficha, false);
        } else {
            // Returning null tells the caller nothing was removed, including for a null argument.
            ficha = null;
        }
        return (ficha);
    }

    //-------------------------------------------------------------------------
    // eliminar todas las fichas de la casilla: Se notifica de manera general
    //-------------------------------------------------------------------------
    public FichaModel[] eliminarTodasFichas() {
    	// Same precondition as adicionarTodasFichas: the cell must have a parent board.
    	getGestorTransaccion().iniciarTransaccion();
    	try {
	        // The snapshot is taken before removal, so the event, the undo record and the return
	        // value still list the removed pieces.
	        FichaModel[] arrFichas = new FichaModel[fichas.size()];
	        fichas.toArray(arrFichas);
	        while(!fichas.isEmpty()) {
	            // Each piece is detached before it is dropped. Removing index 0 until the list is
	            // empty stays correct as the list shrinks.
	            fichas.get(0).setPadre(null);
	            fichas.remove(0);
	        }
	        setFichaActiva(null);
	        // An empty cell still fires this event and records an undo step, both with an empty
	        // array.
	        fireEvent(new ObjetoEvento("modelFichaEliminada", "ficha", arrFichas), this);
            if ( !getBloqueoUndo().isBloqueadoUndo() ) {
            	getGestorTransaccion().adicionarUndoable(new GrupoFichasAdicionadaEliminadaUndoable(this, arrFichas, false));
            }
	        
	        return (arrFichas);
    	} finally {
    		getGestorTransaccion().finTransaccion();
    	}
    }

    //-------------------------------------------------------------------------
    // cuantas fichas tiene la casilla
    //-------------------------------------------------------------------------
    public int getCantidadFichas() {
        return(fichas.size());
    }

    //-------------------------------------------------------------------------
    // cuantas fichas de referencia tiene la casilla
    //-------------------------------------------------------------------------
    public int getCantidadFichasReferencia() {
        return(fichasReferencia.size());
    }

    //-------------------------------------------------------------------------
    // true si la casilla esta vacia, false en otro caso
    //-------------------------------------------------------------------------
    public boolean estaVacia() {
        return(getCantidadFichas() == 0);
    }

    //-------------------------------------------------------------------------
    // true si la ficha se encuentra en la casilla, false en otro caso
    //-------------------------------------------------------------------------
    public boolean contiene(FichaModel ficha) {
        return(fichas.contains(ficha));
    }

    //-------------------------------------------------------------------------
    // contiene una ficha que esta encajada?
    //-------------------------------------------------------------------------
    public boolean contieneFichaEncajada(FichaModel[] outFichaEncajada) {
    	// If outFichaEncajada is non-null, it needs length at least 1. Only the first fitted piece
    	// in insertion order is written, and the array is left untouched when none is found.
    	boolean resultado = false;
    	for(FichaModel ficha : fichas) {
    		if ( ficha.esEncajada() ) {
    			resultado = true;
    			if ( outFichaEncajada != null ) {
    				outFichaEncajada[0] = ficha;
    			}
    			break;
    		}
    	}
    	return resultado;
    }
    
    //-------------------------------------------------------------------------
    public Posicion getPosicion() {
        return(posicion);
    }

    //-------------------------------------------------------------------------
    public void setPosicion(Posicion posicion) {
        this.posicion = posicion;
    }
    
    //-------------------------------------------------------------------------
    // notificar del cambio de estado
    //-------------------------------------------------------------------------
    private void cambioEstado(String tipoEvt, FichaModel ficha, boolean esAdicionada) {
        // The event always fires; only the undo record depends on having a parent board.
        fireEvent(new ObjetoEvento(tipoEvt, "ficha", new FichaModel[]{ficha}), this);
        
        //-------------- Setear el undoable ---------------------//
        //Si fue notificado del cambio de estado, entonces se genera informacion para el undo
        // Solo es necesario implementar el undoable si el gestor se ha creado
        if ( getBloqueoUndo() != null ) {
            if ( !getBloqueoUndo().isBloqueadoUndo() ) {
            	// Each single add or removal is wrapped in its own transaction.
            	getGestorTransaccion().iniciarTransaccion();
                getGestorTransaccion().adicionarUndoable(new FichaAdicionadaEliminadaUndoable(this, ficha, esAdicionada));
                getGestorTransaccion().finTransaccion();
            }
        }
    }
}
