/*
 * Setup for level 1, returned by ConfiguracionNivel.getConfiguracionFactory(1). Its rule executor
 * checks the board limit and then collision, with no pre-modifications. Its transform executor
 * adds and then moves a piece, and verification only checks that the piece fits. Each builder call
 * creates new objects rather than taking them from the shared cacheTransf, so executors from
 * separate calls share no state. Game time scales linearly with the piece count.
 */
package com.caldalia.soft.puzzle.free.configuracion;

import com.caldalia.soft.puzzle.free.configuracion.regla.EjecutorSecuenciaReglas;
import com.caldalia.soft.puzzle.free.configuracion.regla.ReglaColision;
import com.caldalia.soft.puzzle.free.configuracion.regla.ReglaDentroLimiteTablero;
import com.caldalia.soft.puzzle.free.configuracion.transf.EjecutorSecuenciaTransf;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelAdicionarFicha;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelBase;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelMoverFicha;
import com.caldalia.soft.puzzle.free.configuracion.verif.EjecutorSecuenciaVerificacion;
import com.caldalia.soft.puzzle.free.configuracion.verif.VerificacionModelEncajeFicha;
import com.caldalia.soft.puzzle.free.model.EnumModoJuego;

/** 
 * Configuracion del nivel 1.
 */
class ConfiguracionNivel1 extends ConfiguracionNivel
{
    public ConfiguracionNivel1()
    {
        super();
    }

    @Override
    public EjecutorSecuenciaReglas construirEjecutorRegla()
    {
        // Both rules are plain here; levels 2 and 3 attach pre-modifications to the collision rule
        // instead.
        ReglaDentroLimiteTablero reglaLimTablero = new ReglaDentroLimiteTablero();
        ReglaColision reglaColision = new ReglaColision();

        EjecutorSecuenciaReglas ejecutor = new EjecutorSecuenciaReglas();
        /* Agregando las reglas segun su prioridad */
        ejecutor.addRegla(reglaLimTablero);
        // Board limit is added before collision, the same order that levels 2 and 3 use.
        ejecutor.addRegla(reglaColision);
        return ejecutor;
    }

    @Override
    public EjecutorSecuenciaTransf construyeEjecutorTransformacion()
    {
        EjecutorSecuenciaTransf ejecutor = new EjecutorSecuenciaTransf();
        // ADICIONANDO ficha
        TransfModelBase addFicha = new TransfModelAdicionarFicha();
        // The add step is registered before the move step; at this level no rotation steps sit
        // between them.
        ejecutor.addTransformacionModel(addFicha);

        // MOVIENDO ficha
        TransfModelBase moverFicha = new TransfModelMoverFicha();
        ejecutor.addTransformacionModel(moverFicha);
        return ejecutor;
    }

    @Override
    public EjecutorSecuenciaVerificacion construyeEjecutorVerificacion()
    {
        EjecutorSecuenciaVerificacion ejVerif = new EjecutorSecuenciaVerificacion();
        // The only verification at every level shown here.
        VerificacionModelEncajeFicha verifEncaje = new VerificacionModelEncajeFicha();

        ejVerif.addVerificacion(verifEncaje);
        return ejVerif;
    }

    @Override
    public int getTiempoJuego(int cantFicha, EnumModoJuego modo)
    {
        // Seconds-per-piece factor chosen by mode: for 10 pieces, INTELIGENT gives 500,
        // VERY_INTELIGENT 400, and any other value, null included, 300.
        return EnumModoJuego.INTELIGENT == modo ? cantFicha * 50 : (EnumModoJuego.VERY_INTELIGENT == modo ? cantFicha * 40
                : cantFicha * 30);
    }

}
