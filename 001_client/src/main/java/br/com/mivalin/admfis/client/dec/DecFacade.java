/*
 * Reconciles local records already sent to the DEC with the messages stored in the corporate
 * electronic domicile, in two independent passes: one over processo eletrônico items and one over
 * andamentos. For each record it looks messages up by CPF/CNPJ, municipal registration, two
 * subject fragments and a JSON fragment holding the record id. It then applies at most one update
 * per record per call. Each record is handled in its own try block, so one failure is logged and
 * the loop moves on.
 */
package br.com.mivalin.admfis.client.dec;

import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoService;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoItemRepository;
import br.com.mivalin.admfis.client.processoeletronico.ProcessoEletronicoItemService;
import br.com.mivalin.corporativo.domicilioeletronico.DomicilioEletronicoCorporativoRepository;
import br.com.jarch.core.annotation.JArchFacade;
import br.com.jarch.util.LogUtils;

import javax.enterprise.inject.spi.CDI;

@JArchFacade
public class DecFacade {

    /**
     * Looks the bean up in the current CDI container, so code that cannot inject it can still
     * reach it.
     */
    public static DecFacade getInstance() {
        return CDI.current().select(DecFacade.class).get();
    }

    public void sincronizaOrdemServicoComplementar() {
        // Only the records this repository query returns are checked; the branches below still
        // allow for a null sent time.
        var processosEletronicosItens = ProcessoEletronicoItemRepository.getInstance().buscaTodosEnviadoDecSemRecebimentoOuCiencia();
        for (var processoEletronicoItem : processosEletronicosItens) {
            try {
                var cpfCnpj = processoEletronicoItem.getProcessoEletronico().getCpfCnpjSujeitoPassivo();
                var im = processoEletronicoItem.getProcessoEletronico().getInscricaoMunicipalSujeitoPassivo();
                var contemAssunto1 = processoEletronicoItem.getProcessoEletronico().getOrdemServico().getCodigo();
                var contemAssunto2 = processoEletronicoItem.getCodigoDocumento();
                var idProcessoEletronicoItem = processoEletronicoItem.getId();
                // For id 42 this yields "id":"42", a quoted value, and narrows the search to the
                // message whose origin JSON names this item.
                var contemJsonObjetoOrigem = "\"id\":\"" + idProcessoEletronicoItem + "\"";
                var domiciliosEletronicos = DomicilioEletronicoCorporativoRepository.getInstance().buscaTodos(cpfCnpj, im, contemAssunto1, contemAssunto2, contemJsonObjetoOrigem);
                var dadosDocumento = processoEletronicoItem.getTipo() + ": " + contemAssunto2 + " da AF: " + contemAssunto1;
                // With no match, the record stays untouched and the next call tries again.
                if (domiciliosEletronicos.isEmpty()) {
                    LogUtils.warning("### NÃO LOCALIZADO NO DEC " + dadosDocumento);
                    continue;
                }
                // Several matches are treated as ambiguous, so nothing is updated.
                if (domiciliosEletronicos.size() > 1) {
                    LogUtils.warning("### LOCALIZADO MAIS DE UMA MENSAGEM NO DEC " + dadosDocumento);
                    continue;
                }
                var domicilioEletronico = domiciliosEletronicos.stream().findFirst().get();
                // The branches are tried in order and each one ends with continue. A record
                // missing its sent, received and acknowledged times therefore catches up one step
                // per call.
                if (processoEletronicoItem.getDataHoraEnviadoDec() == null) {
                    LogUtils.warning("### DOCUMENTO JÁ RECEBIDO NO DEC E SEM ENVIO NO ADMFIS " + dadosDocumento);
                    // The domicile's receipt time becomes the local sent time, and it may be null.
                    ProcessoEletronicoItemService.getInstance().atualizaEnvioDec(idProcessoEletronicoItem, domicilioEletronico.getDataHoraRecebimento());
                    continue;
                }
                // Needs a receipt time in the domicile, so a null receipt never overwrites the
                // local field.
                if (processoEletronicoItem.getDataHoraEnviadoDec() != null && processoEletronicoItem.getDataHoraRecebidoDec() == null && domicilioEletronico.getDataHoraRecebimento() != null) {
                    LogUtils.warning("### DOCUMENTO JÁ RECEBIDO NO DEC E SEM RECEBIMENTO NO ADMFIS " + dadosDocumento);
                    ProcessoEletronicoItemService.getInstance().atualizaRecebimentoDec(idProcessoEletronicoItem, domicilioEletronico.getDataHoraRecebimento());
                    continue;
                }
                // Items get only the acknowledgement timestamp, while andamentos also get the
                // acknowledger's name and CPF/CNPJ.
                if (domicilioEletronico.getDataHoraCiencia() != null) {
                    LogUtils.warning("### DOCUMENTO JÁ CIENTIFICADO NO DEC E SEM CIÊNCIA NO ADMFIS " + dadosDocumento);
                    ProcessoEletronicoItemService.getInstance().atualizaDataHoraCienciaDec(idProcessoEletronicoItem, domicilioEletronico.getDataHoraCiencia());
                    continue;
                }
                // Reached when the message exists, the times agree, and there is no
                // acknowledgement yet; nothing is changed.
                LogUtils.warning("### DOCUMENTO AGUARDANDO CIENCIA NO DEC " + dadosDocumento);
            } catch (Exception e) {
                // Catching Exception keeps one bad record from stopping the rest of the batch.
                LogUtils.generate(e);
            }
        }
    }

    public void sincronizaAndamento() {
        // Same flow as for items, with andamento fields supplying the search keys.
        var andamentosDecSemCiencia = AndamentoRepository.getInstance().buscaTodosEnviadoDecSemRecebimentoOuCiencia();
        for (var andamento : andamentosDecSemCiencia) {
            try {
                var cpfCnpj = andamento.getCpfCnpj();
                var im = andamento.getInscricaoMunicipal();
                var contemAssunto1 = andamento.getCodigoOrdemServico();
                var contemAssunto2 = andamento.getCodigo();
                var contemJsonObjetoOrigem = "\"id\":\"" + andamento.getId() + "\"";
                var domiciliosEletronicos = DomicilioEletronicoCorporativoRepository.getInstance().buscaTodos(cpfCnpj, im, contemAssunto1, contemAssunto2, contemJsonObjetoOrigem);
                var dadosDocumento = andamento.getPapelTrabalhoDescricao() + ": " + contemAssunto2 + " da AF: " + contemAssunto1;
                if (domiciliosEletronicos.isEmpty()) {
                    LogUtils.warning("### NÃO LOCALIZADO NO DEC " + dadosDocumento);
                    continue;
                }
                if (domiciliosEletronicos.size() > 1) {
                    LogUtils.warning("### LOCALIZADO MAIS DE UMA MENSAGEM NO DEC " + dadosDocumento);
                    continue;
                }
                var domicilioEletronico = domiciliosEletronicos.stream().findFirst().get();
                if (andamento.getDataHoraEnviadoDec() == null) {
                    LogUtils.warning("### DOCUMENTO JÁ RECEBIDO NO DEC E SEM ENVIO NO ADMFIS " + dadosDocumento);
                    AndamentoService.getInstance().atualizaEnvioDec(andamento.getId(), domicilioEletronico.getDataHoraRecebimento());
                    continue;
                }
                if (andamento.getDataHoraEnviadoDec() != null && andamento.getDataHoraRecebidoDec() == null && domicilioEletronico.getDataHoraRecebimento() != null) {
                    LogUtils.warning("### DOCUMENTO JÁ RECEBIDO NO DEC E SEM RECEBIMENTO NO ADMFIS " + dadosDocumento);
                    AndamentoService.getInstance().atualizaRecebimentoDec(andamento.getId(), domicilioEletronico.getDataHoraRecebimento());
                    continue;
                }
                if (domicilioEletronico.getDataHoraCiencia() != null) {
                    LogUtils.warning("### DOCUMENTO JÁ CIENTIFICADO NO DEC E SEM CIÊNCIA NO ADMFIS " + dadosDocumento);
                    // The acknowledgement is recorded through DadosRetornoDec. The CPF/CNPJ comes
                    // from the domicile entry and idEnviado is the andamento id.
                    DadosRetornoDec dadosRetornoDec = new DadosRetornoDec()
                            .nomeCiencia(domicilioEletronico.getNomePessoaCiencia())
                            .cpfCnpjCiencia(domicilioEletronico.getCpfCnpj())
                            .dataHoraCiencia(domicilioEletronico.getDataHoraCiencia())
                            .idEnviado(andamento.getId());
                    AndamentoService.getInstance().adicionaCienciaDec(dadosRetornoDec);
                    continue;
                }
                LogUtils.warning("### DOCUMENTO AGUARDANDO CIENCIA NO DEC " + dadosDocumento);
            } catch (Exception e) {
                LogUtils.generate(e);
            }
        }
    }

}
