/*
 * Assembles the level-four play setup: a rule chain that checks each move, a chain of model
 * transformations, a fit verification, and a time allowance scaled by piece count and mode. The
 * board-limit rule runs before image collision. EjecutorSecuenciaReglas.ejecutar stops at the
 * first failing rule, so collision is only checked for a final position inside the board.
 * Collision compares a copy of the piece image after the two pre-rule modifications registered
 * here.
 */
package com.caldalia.soft.puzzle.free.configuracion;

import com.caldalia.soft.puzzle.free.configuracion.regla.EjecutorSecuenciaReglas;
import com.caldalia.soft.puzzle.free.configuracion.regla.ModificacionGiroPreRegla;
import com.caldalia.soft.puzzle.free.configuracion.regla.ModificacionPreRegla;
import com.caldalia.soft.puzzle.free.configuracion.regla.ModificacionRotacionPreRegla;
import com.caldalia.soft.puzzle.free.configuracion.regla.ReglaColision;
import com.caldalia.soft.puzzle.free.configuracion.regla.ReglaDentroLimiteTablero;
import com.caldalia.soft.puzzle.free.configuracion.transf.EjecutorSecuenciaTransf;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelAdicionarFicha;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelBase;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelGirarFichaEntradaTablero;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelGirarFichasAdyacentes;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelMoverFicha;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelRotarFichaSegunDirMov;
import com.caldalia.soft.puzzle.free.configuracion.verif.EjecutorSecuenciaVerificacion;
import com.caldalia.soft.puzzle.free.configuracion.verif.VerificacionModelEncajeFicha;
import com.caldalia.soft.puzzle.free.model.EnumModoJuego;

class ConfiguracionNivel4 extends ConfiguracionNivel {

	public ConfiguracionNivel4() {}

	@Override
	public EjecutorSecuenciaReglas construirEjecutorRegla() {
		ReglaDentroLimiteTablero reglaLimTablero = new ReglaDentroLimiteTablero();
		ReglaColision reglaColision = new ReglaColision();
		
		// ReglaBase feeds each pre-rule modification the previous one's output, so the image is
		// first turned (only on the initial step) and then mirrored by move direction.
		ModificacionPreRegla giroInicio = new ModificacionGiroPreRegla();
		reglaColision.adicionarTransformacionPrevia(giroInicio);
		
		ModificacionPreRegla rotSegunMov = new ModificacionRotacionPreRegla();
		reglaColision.adicionarTransformacionPrevia(rotSegunMov);
		
		EjecutorSecuenciaReglas ejecutor = new EjecutorSecuenciaReglas();
		// Adding the limit rule first means an off-board move raises only the out-of-board event
		// and never reaches the collision check.
		ejecutor.addRegla(reglaLimTablero);
		ejecutor.addRegla(reglaColision);
		
		return ejecutor;
	}

	@Override
	public EjecutorSecuenciaTransf construyeEjecutorTransformacion() {
		TransfModelBase girarFichasAdyacentes = new TransfModelGirarFichasAdyacentes();
		TransfModelBase moverFicha = new TransfModelMoverFicha();
		TransfModelBase rotarFicha = new TransfModelRotarFichaSegunDirMov();
		TransfModelBase girarEntradaTab = new TransfModelGirarFichaEntradaTablero();
		TransfModelBase addFicha = new TransfModelAdicionarFicha();
		
		EjecutorSecuenciaTransf ejecutor = new EjecutorSecuenciaTransf();
		
		ejecutor.addTransformacionModel(addFicha);
		// Entry turn before direction rotation matches the order of the collision rule's
		// pre-modifications above.
		ejecutor.addTransformacionModel(girarEntradaTab);
		ejecutor.addTransformacionModel(rotarFicha);
		ejecutor.addTransformacionModel(moverFicha);
		ejecutor.addTransformacionModel(girarFichasAdyacentes);
		return ejecutor;
	}

	@Override
	public EjecutorSecuenciaVerificacion construyeEjecutorVerificacion() {
		EjecutorSecuenciaVerificacion ejVerif = new EjecutorSecuenciaVerificacion();
		
		VerificacionModelEncajeFicha verifEncaje = new VerificacionModelEncajeFicha();
		ejVerif.addVerificacion(verifEncaje);
		
		return ejVerif;
	}

	@Override
	public int getTiempoJuego(int cantFicha, EnumModoJuego modo) {
		// With 10 pieces, INTELIGENT gives 700, VERY_INTELIGENT 550, and any other mode, including
		// null, 400.
		if(EnumModoJuego.INTELIGENT == modo)
			return cantFicha * 70;
		else if(EnumModoJuego.VERY_INTELIGENT == modo)
			return cantFicha * 55;
		
		return cantFicha * 40;
	}

}
