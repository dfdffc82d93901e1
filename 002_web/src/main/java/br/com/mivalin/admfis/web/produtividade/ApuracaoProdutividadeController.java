/*
 * Computes the productivity result for one auditor and one month. The bean starts with the
 * logged-in auditor and the current month, and runs the calculation once on construction. The page
 * can then change auditor or competencia and call buscaLancamentos again. Each run replaces
 * apuracaoProdutividade, the only state that the lancamentos getter and the empty-table message
 * read.
 */
package br.com.mivalin.admfis.web.produtividade;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.produtividade.ApuracaoProdutividadeDto;
import br.com.mivalin.admfis.client.produtividade.LancamentoProdutividadeDto;
import br.com.mivalin.admfis.client.produtividade.ProdutividadeLancamentoService;
import br.com.mivalin.admfis.client.qualificador.AdmfisAuditorLogado;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.faces.util.JsfUtils;

import java.io.Serializable;
import java.time.YearMonth;
import java.util.Collection;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

@JArchViewScoped
public class ApuracaoProdutividadeController implements Serializable {
    
    @Inject
    @AdmfisAuditorLogado
    private AuditorEntity auditorLogado;
    /**
     * The auditor being evaluated. It is separate from auditorLogado so the page can pick another
     * auditor, while permission checks stay on the logged-in user.
     */
    private AuditorEntity auditor;
    private YearMonth competencia;
    private ApuracaoProdutividadeDto apuracaoProdutividade;
    
    @PostConstruct
    private void init(){
        auditor = auditorLogado;
        competencia = YearMonth.now();
        // Loading in init means the page shows the current month's result without a search click.
        buscaLancamentos();
    }
    
    public void buscaLancamentos(){
        try {
            apuracaoProdutividade = ProdutividadeLancamentoService.getInstance().calculaProdutividade(auditor, competencia);

        }catch(Exception ex){
            // On failure the message goes to the JSF context and apuracaoProdutividade keeps its
            // previous value, which is null if the first load fails.
            JsfUtils.addMessageError(ex);
        }
    }
    
    public void limpaResultado(){
        apuracaoProdutividade = new ApuracaoProdutividadeDto();

    }
    
    public AuditorEntity getAuditor() {
        return auditor;
    }
    
    public void setAuditor(AuditorEntity auditor) {
        this.auditor = auditor;
    }
    
    public YearMonth getCompetencia() {
        return competencia;
    }
    
    public void setCompetencia(YearMonth competencia) {
        this.competencia = competencia;
    }

    public Collection<LancamentoProdutividadeDto> getLancamentos() {
        if (apuracaoProdutividade != null && apuracaoProdutividade.getLancamentosCompetencia() != null){
            return apuracaoProdutividade.getLancamentosCompetencia();
        }
        // Returns null, not an empty collection, when no result has been computed yet or the
        // result has no entries.
        return null;
    }

    public ApuracaoProdutividadeDto getApuracaoProdutividade() {
        return apuracaoProdutividade;
    }

    public boolean isGestor(){
        // Reads the logged-in user rather than the selected auditor, so picking another auditor
        // does not change this flag.
        return auditorLogado.isGestor();
    }

    public String getMessageNoRecordFound() {
        // When a result with an entry collection exists, an empty table means the search found
        // nothing; otherwise it means no search has run yet.
        if (apuracaoProdutividade != null && apuracaoProdutividade.getLancamentosCompetencia() != null){
            return BundleUtils.messageBundle("message.emptyBecauseNoRecordsWereFoundAfterSearch");
        }
        return BundleUtils.messageBundle("message.emptyBecauseSearchHasNotBeenDoneYet");
    }
}
