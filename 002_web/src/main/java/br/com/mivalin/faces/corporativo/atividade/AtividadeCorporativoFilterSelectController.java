package br.com.mivalin.faces.corporativo.atividade;

import br.com.mivalin.corporativo.atividade.AtividadeCorporativoEntity;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.faces.controller.BaseFilterSelectController;

import javax.annotation.PostConstruct;

@JArchViewScoped
public class AtividadeCorporativoFilterSelectController extends BaseFilterSelectController<AtividadeCorporativoEntity> {

    private static final long serialVersionUID = 1L;

    /** Id do filtro "somente atividades do sujeito passivo": so aparece quando quem usa o dialogo da o sujeito. */
    public static final String FILTRO_ATIVIDADE_DE = "atividadeDe";

    @PostConstruct
    private void init() {
        getFieldSearch(FILTRO_ATIVIDADE_DE).ifPresent(f -> f.setVisible(false));
    }
}
