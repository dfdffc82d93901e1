/*
 * Builds one report row for a fiscal action from an OrdemServicoEntity. The constructor pulls out
 * three dates: the reception date (the first auditor ciencia date), and the TIAF and TEAF ciencia
 * dates from the andamento list. It then derives the conclusion time in days from those stored
 * dates. Getters show each date as dd/MM/yyyy, or "-" when it is absent.
 */
package br.com.mivalin.admfis.client.relatorio;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAuditorEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Objects;
import java.util.Optional;

public class RelatorioAcaoFiscalTempoMedioConclusaoBean extends RelatorioAcaoFiscalBaseBean {

    private long tempoConclusaoAcaoFiscal;
    private Optional<LocalDateTime> dataHoraRecepcaoAcaoFiscal;
    private Optional<LocalDateTime> dataHoraCienciaTiaf;
    private Optional<LocalDateTime> dataHoraCienciaTeaf;

    public RelatorioAcaoFiscalTempoMedioConclusaoBean(OrdemServicoEntity ordemServico) {
        super(ordemServico);
        this.dataHoraRecepcaoAcaoFiscal = buscaDataRecepcaoAcaoFiscal(ordemServico);
        this.dataHoraCienciaTiaf = buscaDataCienciaTiaf(ordemServico);
        this.dataHoraCienciaTeaf = buscaDataCienciaTeaf(ordemServico);
        // Must stay last, because the day count reads the three fields set above.
        this.tempoConclusaoAcaoFiscal = calculaTempoConclusaoFiscal(ordemServico);
    }

    public String getDataRecepcaoAcaoFiscal() {
        return getDataHoraEmString(dataHoraRecepcaoAcaoFiscal);
    }

    public String getDataCienciaTiaf() {
        return getDataHoraEmString(dataHoraCienciaTiaf);
    }

    public String getDataCienciaTeaf() {
        return getDataHoraEmString(dataHoraCienciaTeaf);
    }


    public long getTempoConclusaoAcaoFiscal() {
        return tempoConclusaoAcaoFiscal;
    }


    /**
     * Returns the first auditor ciencia date that is set, in list order. Empty for an empty list
     * or when none is set.
     */
    public final Optional<LocalDateTime> buscaDataRecepcaoAcaoFiscal(OrdemServicoEntity ordemServico) {
        if(ordemServico.getListaAuditor().stream().anyMatch(a -> a.getDataCiencia() != null)) {
            return ordemServico.getListaAuditor().stream()
                    .filter(a -> Objects.nonNull(a.getDataCiencia()))
                    .map(OrdemServicoAuditorEntity::getDataCiencia)
                    .findFirst();
        }
        return Optional.empty();
    }

    /**
     * Searches only when some andamento is a TIAF ciencia. It then takes the first non-null
     * ciencia date among TIAF andamentos, in list order.
     */
    private Optional<LocalDateTime> buscaDataCienciaTiaf(OrdemServicoEntity ordemServico) {
        if(ordemServico.getListaAndamento().stream().anyMatch(AndamentoEntity::isCienciaTiaf)) {
            return ordemServico.getListaAndamento().stream()
                    .filter(AndamentoEntity::isTiaf)
                    .map(AndamentoEntity::getDataHoraCiencia)
                    .filter(Objects::nonNull)
                    .findFirst();
        }
        return Optional.empty();
    }

    /**
     * Searches only when some andamento is a TEAF. It then takes the ciencia date of the first
     * andamento flagged as TEAF ciencia.
     */
    private Optional<LocalDateTime> buscaDataCienciaTeaf(OrdemServicoEntity ordemServico) {
        if(ordemServico.getListaAndamento().stream().anyMatch(AndamentoEntity::isTeaf)) {
            return ordemServico.getListaAndamento().stream()
                    .filter(AndamentoEntity::isCienciaTeaf)
                    .map(AndamentoEntity::getDataHoraCiencia)
                    .findFirst();
        }
        return Optional.empty();
    }

    /**
     * Drops the time of day; an empty Optional renders as "-".
     */
    private static String getDataHoraEmString(Optional<LocalDateTime> optDataHora) {
        if(optDataHora.isPresent()) {
            return optDataHora.get().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        }
        return "-";
    }

    /**
     * The effective start date wins when set. Otherwise plantao fiscal and analise parecer orders
     * use the reception date when the parameter says they carry no TIAF, and all other orders use
     * the TIAF ciencia date.
     */
    private long calculaTempoConclusaoFiscal(OrdemServicoEntity ordemServico){
        LocalDateTime dataInicio = ordemServico.getDataInicioEfetivo();
        Optional<LocalDateTime> dataFim = dataHoraCienciaTeaf;

        if(dataInicio == null) {
            Optional<LocalDateTime> optDataInicio;

            if((ordemServico.isPlantaoFiscal() || ordemServico.isAnaliseParecer()) && !ParametroAdmfisUtils.isPlantaoFiscalAnaliseParecerPossuiTiaf()) {
                optDataInicio = dataHoraRecepcaoAcaoFiscal;
            }else {
                optDataInicio = dataHoraCienciaTiaf;
            }

            if (optDataInicio.isPresent()) {
                dataInicio = optDataInicio.get();
            }
        }

        if(dataInicio != null && dataFim.isPresent()) {
            // Compares dates only, so times of day are ignored, and the +1 counts both ends.
            // Example: start on day 10 and TEAF ciencia on day 12 gives 2 + 1 = 3; the same day
            // gives 1.
            long diasEntreDatas = ChronoUnit.DAYS.between(dataInicio.toLocalDate(), dataFim.get().toLocalDate());
            return (diasEntreDatas + 1);
        }
        // Reached when there is no start date or no TEAF ciencia date.
        return 0;
    }

}
