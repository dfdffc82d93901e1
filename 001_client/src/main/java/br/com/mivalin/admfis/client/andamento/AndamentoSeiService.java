/*
 * Builds two lists of EnvioManualSeiBean for an aiNldTcd andamento. geraSelecionado turns the
 * entries already stored in its listaEnviadoSei into beans in list order. geraDisponivel collects
 * candidates from four sources tied to the same ordemServico: other andamentos with ciencia, the
 * andamento's own ciencia, dossier documents and processo eletronico uploads. It then removes any
 * candidate already stored, matching on type and id, and sorts the rest. The two results therefore
 * never overlap on that pair.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoDocumentoEntity_;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoDocumentoRepository;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoEntity;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoEntity_;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoItemRepository;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoRepository;
import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.enterprise.inject.spi.CDI;

import static java.util.Comparator.comparing;
import static java.util.stream.Collectors.toList;

@JArchService
public class AndamentoSeiService extends CrudService<AndamentoSeiEntity, AndamentoSeiRepository> {

    public static AndamentoSeiService getInstance() {
        return CDI.current().select(AndamentoSeiService.class).get();
    }

    /**
     * Copies type, source id, description, timestamp and ordem from each stored entry, in
     * ascending ordem.
     */
    public List<EnvioManualSeiBean> geraSelecionado(AndamentoEntity aiNldTcd) {
        return aiNldTcd.getListaEnviadoSei().stream()
                .sorted(comparing(AndamentoSeiEntity::getOrdem))
                .map(a -> new EnvioManualSeiBean(
                        a.getTipoEnvioManualSei(), a.getIdReferencia(), a.getDescricaoReferencia(), a.getDataHoraReferencia(), a.getOrdem()))
                .collect(toList());
    }

    public List<EnvioManualSeiBean> geraDisponivel(AndamentoEntity aiNldTcd) {
        // Other andamentos of the same ordemServico qualify only when they are not aiNldTcd
        // themselves and have ciencia. Their beans use descricaoSei and dataLavratura.
        List<EnvioManualSeiBean> andamentos = aiNldTcd.getOrdemServico().getListaAndamento().stream()
                .filter(a -> !a.isAiNldTcd() && a.isCiencia())
                .map(a -> new EnvioManualSeiBean(
                    EnvioManualSeiType.ANDAMENTO, a.getId(), a.getDescricaoSei(), a.getDataLavratura()))
                .collect(toList());

        ArrayList<EnvioManualSeiBean> ciencia = new ArrayList<EnvioManualSeiBean>();
        // The andamento itself adds one CIENCIA bean, dated by its andamentoCiencia, only when
        // isAiNldTcdComCiencia holds.
        if(aiNldTcd.isAiNldTcdComCiencia()) {
            ciencia.add(new EnvioManualSeiBean(
                    EnvioManualSeiType.CIENCIA, aiNldTcd.getId(), aiNldTcd.getDescricaoSei(), aiNldTcd.getAndamentoCiencia().getDataHoraCiencia()));
        }

        List<EnvioManualSeiBean> documentosDossie = OrdemServicoDocumentoRepository.getInstance().searchAllBy(OrdemServicoDocumentoEntity_.ordemServico, aiNldTcd.getOrdemServico()).stream()
                        .map(d -> new EnvioManualSeiBean(
                                EnvioManualSeiType.DOSSIE, d.getId(), d.getDocumento().getDescricao(), d.getDataHoraAlteracao()))
                        .collect(toList());

        // The processo eletronico is looked up by the same ordemServico, and its uploaded items
        // become UPLOAD_PROCESSOELETRONICO beans.
        ProcessoEletronicoEntity processoEletronico = ProcessoEletronicoRepository.getInstance().searchOneBy(ProcessoEletronicoEntity_.ordemServico, aiNldTcd.getOrdemServico());
        List<EnvioManualSeiBean> documentosProcessoEletronico = ProcessoEletronicoItemRepository.getInstance().buscaTudoUpload(processoEletronico).stream()
                .map(i -> new EnvioManualSeiBean(EnvioManualSeiType.UPLOAD_PROCESSOELETRONICO, i.getId(), i.getNomeDocumento(), i.getDataHora()))
                .collect(toList());

        // Merging into a set drops repeats only as far as EnvioManualSeiBean's equals and hashCode
        // allow.
        Set<EnvioManualSeiBean> result = new HashSet<>();
        result.addAll(andamentos);
        result.addAll(ciencia);
        result.addAll(documentosDossie);
        result.addAll(documentosProcessoEletronico);

        // Drops every candidate whose tipo and id both match an entry already in listaEnviadoSei.
        result.removeIf(es -> aiNldTcd.getListaEnviadoSei()
                .stream().anyMatch(es2 -> es2.getTipoEnvioManualSei().equals(es.getTipo())
                        && es2.getIdReferencia().equals(es.getId())));

        // The set has no order, so the result is sorted by ordem, then tipo, then descricao,
        // giving the same sequence on every call.
        return result.stream()
                .sorted(comparing(EnvioManualSeiBean::getOrdem)
                .thenComparing(EnvioManualSeiBean::getTipo)
                .thenComparing(EnvioManualSeiBean::getDescricao))
                .collect(toList());
    }
}
