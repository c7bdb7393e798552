/*
 * Setup for level 3, returned by getConfiguracionFactory(3). It adds a second pre-modification and
 * a second transform on top of level 2. The collision rule gets a turn and then a rotation
 * pre-modification. The transform chain becomes add, turn on entry, rotate by movement direction,
 * move. The two turn and rotation steps thus appear in the same order on the rule side and the
 * transform side. Verification matches the lower levels, but time factors are higher. Each builder
 * call creates new objects.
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
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelMoverFicha;
import com.caldalia.soft.puzzle.free.configuracion.transf.TransfModelRotarFichaSegunDirMov;
import com.caldalia.soft.puzzle.free.configuracion.verif.EjecutorSecuenciaVerificacion;
import com.caldalia.soft.puzzle.free.configuracion.verif.VerificacionModelEncajeFicha;
import com.caldalia.soft.puzzle.free.model.EnumModoJuego;

/** 
 * Configuracion del nivel 3.
 */
class ConfiguracionNivel3 extends ConfiguracionNivel
{
    public ConfiguracionNivel3()
    {
        super();
    }

    @Override
    public EjecutorSecuenciaReglas construirEjecutorRegla()
    {
        ReglaColision reglaColision = new ReglaColision();
        // El giro inicial se agrega en la regla
        ModificacionPreRegla giroInicio = new ModificacionGiroPreRegla();
        // Turn pre-modification goes first, matching the transform order below.
        reglaColision.adicionarTransformacionPrevia(giroInicio);

        ModificacionPreRegla rotSegunMov = new ModificacionRotacionPreRegla();
        // Second pre-modification on the same collision rule, added after the turn; the
        // board-limit rule still has none.
        reglaColision.adicionarTransformacionPrevia(rotSegunMov);

        ReglaDentroLimiteTablero reglaLimTablero = new ReglaDentroLimiteTablero();

        EjecutorSecuenciaReglas ejecutor = new EjecutorSecuenciaReglas();
        // Same rule order as levels 1 and 2: board limit, then collision.
        ejecutor.addRegla(reglaLimTablero);
        ejecutor.addRegla(reglaColision);
        return ejecutor;
    }

    @Override
    public EjecutorSecuenciaTransf construyeEjecutorTransformacion()
    {
        TransfModelBase moverFicha = new TransfModelMoverFicha();

        TransfModelBase rotarFicha = new TransfModelRotarFichaSegunDirMov();

        TransfModelBase girarEntradaTab = new TransfModelGirarFichaEntradaTablero();

        TransfModelBase addFicha = new TransfModelAdicionarFicha();

        EjecutorSecuenciaTransf ejecutor = new EjecutorSecuenciaTransf();
        // The four steps mirror the pre-modifications above: turn before rotate, both after add
        // and before move.
        ejecutor.addTransformacionModel(addFicha);
        ejecutor.addTransformacionModel(girarEntradaTab);
        // Rotation by movement direction is what sets this level apart from level 2.
        ejecutor.addTransformacionModel(rotarFicha);
        ejecutor.addTransformacionModel(moverFicha);
        return ejecutor;
    }

    @Override
    public EjecutorSecuenciaVerificacion construyeEjecutorVerificacion()
    {
        EjecutorSecuenciaVerificacion ejVerif = new EjecutorSecuenciaVerificacion();
        VerificacionModelEncajeFicha verifEncaje = new VerificacionModelEncajeFicha();

        ejVerif.addVerificacion(verifEncaje);
        // Same single fit verification as levels 1 and 2.
        return ejVerif;
    }

    @Override
    public int getTiempoJuego(int cantFicha, EnumModoJuego modo)
    {
        // Larger factors than levels 1 and 2: for 10 pieces, INTELIGENT gives 600, VERY_INTELIGENT
        // 500, and any other mode, null included, 350.
        return EnumModoJuego.INTELIGENT == modo ? cantFicha * 60 : (EnumModoJuego.VERY_INTELIGENT == modo ? cantFicha * 50
                : cantFicha * 35);
    }

}
