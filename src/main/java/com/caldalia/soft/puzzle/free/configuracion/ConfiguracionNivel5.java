/*
 * Assembles the level-five setup, where a move landing on occupied cells pushes the run of
 * adjacent pieces instead of being tested for image collision. The rules run in sequence and stop
 * at the first failure: board limit, then room for the pushed run, then no fitted piece along it.
 * ReglaDespFichaAdyDentroTablero stores the last occupied position in the context under
 * "ultimaPosicionAdyacente", and ReglaDespFichaNoEncajada reads it, so those two must stay in this
 * order. The transformation chain is level four's plus a shift of adjacent pieces.
 */
package com.caldalia.soft.puzzle.free.configuracion;

import com.caldalia.soft.puzzle.free.configuracion.regla.EjecutorSecuenciaReglas;
import com.caldalia.soft.puzzle.free.configuracion.regla.ReglaDentroLimiteTablero;
import com.caldalia.soft.puzzle.free.configuracion.regla.ReglaDespFichaAdyDentroTablero;
import com.caldalia.soft.puzzle.free.configuracion.regla.ReglaDespFichaNoEncajada;
import com.caldalia.soft.puzzle.free.configuracion.transf.EjecutorSecuenciaTransf;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelAdicionarFicha;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelBase;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelDesplazarFichasAdyacentes;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelGirarFichaEntradaTablero;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelGirarFichasAdyacentes;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelMoverFicha;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelRotarFichaSegunDirMov;
import com.caldalia.soft.puzzle.free.configuracion.verif.EjecutorSecuenciaVerificacion;
import com.caldalia.soft.puzzle.free.configuracion.verif.VerificacionModelEncajeFicha;
import com.caldalia.soft.puzzle.free.model.EnumModoJuego;

public class ConfiguracionNivel5 extends ConfiguracionNivel {

	@Override
	public EjecutorSecuenciaReglas construirEjecutorRegla() {
		EjecutorSecuenciaReglas ejecutor = new EjecutorSecuenciaReglas();
		// The limit rule must pass first because the adjacency rule reads the final cell from the
		// board without checking its position.
		ejecutor.addRegla(new ReglaDentroLimiteTablero());
		ejecutor.addRegla(new ReglaDespFichaAdyDentroTablero());
		ejecutor.addRegla(new ReglaDespFichaNoEncajada());
		return ejecutor;

	}

	@Override
	public EjecutorSecuenciaTransf construyeEjecutorTransformacion() {
		TransfModelBase desplazarAdyacentes = new TransfModelDesplazarFichasAdyacentes();
		TransfModelBase girarFichasAdyacentes = new TransfModelGirarFichasAdyacentes();
		TransfModelBase moverFicha = new TransfModelMoverFicha();
		TransfModelBase rotarFicha = new TransfModelRotarFichaSegunDirMov();
		TransfModelBase girarEntradaTab = new TransfModelGirarFichaEntradaTablero();
		TransfModelBase addFicha = new TransfModelAdicionarFicha();

		EjecutorSecuenciaTransf ejecutor = new EjecutorSecuenciaTransf();
		ejecutor.addTransformacionModel(addFicha);
		ejecutor.addTransformacionModel(girarEntradaTab);
		ejecutor.addTransformacionModel(rotarFicha);
		ejecutor.addTransformacionModel(moverFicha);
		ejecutor.addTransformacionModel(girarFichasAdyacentes);
		// Registered last, after the same five steps that level four uses.
		ejecutor.addTransformacionModel(desplazarAdyacentes);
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
		// With 10 pieces, INTELIGENT gives 750, VERY_INTELIGENT 6000, and any other mode 450.
		if(EnumModoJuego.INTELIGENT == modo)
			return cantFicha * 75;
		else if(EnumModoJuego.VERY_INTELIGENT == modo)
			return cantFicha * 600;
		
		return cantFicha * 45;
	}

}
