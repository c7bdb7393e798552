/*
 * Setup for level 2, returned by getConfiguracionFactory(2). It extends level 1 with an initial
 * turn. ModificacionGiroPreRegla is attached to the collision rule, and
 * TransfModelGirarFichaEntradaTablero sits between adding and moving the piece. The rule side and
 * the transform side thus each carry one turn step. Verification and time factors match level 1,
 * and each call builds fresh instances.
 */
package com.caldalia.soft.puzzle.free.configuracion;

import com.caldalia.soft.puzzle.free.configuracion.regla.EjecutorSecuenciaReglas;
import com.caldalia.soft.puzzle.free.configuracion.regla.ModificacionGiroPreRegla;
import com.caldalia.soft.puzzle.free.configuracion.regla.ModificacionPreRegla;
import com.caldalia.soft.puzzle.free.configuracion.regla.ReglaColision;
import com.caldalia.soft.puzzle.free.configuracion.regla.ReglaDentroLimiteTablero;
import com.caldalia.soft.puzzle.free.configuracion.transf.EjecutorSecuenciaTransf;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelAdicionarFicha;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelBase;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelGirarFichaEntradaTablero;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelMoverFicha;
import com.caldalia.soft.puzzle.free.configuracion.verif.EjecutorSecuenciaVerificacion;
import com.caldalia.soft.puzzle.free.configuracion.verif.VerificacionModelEncajeFicha;
import com.caldalia.soft.puzzle.free.model.EnumModoJuego;

/** 
 * Configuracion del nivel 2.
 */
class ConfiguracionNivel2 extends ConfiguracionNivel
{
    public ConfiguracionNivel2()
    {
        super();
    }

    @Override
    public EjecutorSecuenciaReglas construirEjecutorRegla()
    {
        // Built first because the pre-modification must be attached to it before it is added to
        // the executor.
        ReglaColision reglaColision = new ReglaColision();
        // El giro inicial se agrega en la regla
        ModificacionPreRegla giroInicio = new ModificacionGiroPreRegla();
        // Attached only to the collision rule; the board-limit rule gets no pre-modification at
        // this level.
        reglaColision.adicionarTransformacionPrevia(giroInicio);

        ReglaDentroLimiteTablero reglaLimTablero = new ReglaDentroLimiteTablero();

        EjecutorSecuenciaReglas ejecutor = new EjecutorSecuenciaReglas();
        // Limit before collision, the same order as levels 1 and 3, even though collision is built
        // first here.
        ejecutor.addRegla(reglaLimTablero);
        ejecutor.addRegla(reglaColision);
        return ejecutor;
    }

    @Override
    public EjecutorSecuenciaTransf construyeEjecutorTransformacion()
    {
        TransfModelBase moverFicha = new TransfModelMoverFicha();

        TransfModelBase girarEntradaTab = new TransfModelGirarFichaEntradaTablero();

        TransfModelBase addFicha = new TransfModelAdicionarFicha();

        EjecutorSecuenciaTransf ejecutor = new EjecutorSecuenciaTransf();
        // Order is add, turn on entry, move; level 3 later inserts its rotation between the turn
        // and the move.
        ejecutor.addTransformacionModel(addFicha);
        ejecutor.addTransformacionModel(girarEntradaTab);
        ejecutor.addTransformacionModel(moverFicha);
        return ejecutor;
    }

    @Override
    public EjecutorSecuenciaVerificacion construyeEjecutorVerificacion()
    {
        EjecutorSecuenciaVerificacion ejVerif = new EjecutorSecuenciaVerificacion();
        VerificacionModelEncajeFicha verifEncaje = new VerificacionModelEncajeFicha();

        // Same single fit check as levels 1 and 3.
        ejVerif.addVerificacion(verifEncaje);
        return ejVerif;
    }

    @Override
    public int getTiempoJuego(int cantFicha, EnumModoJuego modo)
    {
        // Identical to level 1: for 12 pieces, INTELIGENT gives 600, VERY_INTELIGENT 480, and any
        // other mode 360.
        return EnumModoJuego.INTELIGENT == modo ? cantFicha * 50 : (EnumModoJuego.VERY_INTELIGENT == modo ? cantFicha * 40
                : cantFicha * 30);
    }
}
