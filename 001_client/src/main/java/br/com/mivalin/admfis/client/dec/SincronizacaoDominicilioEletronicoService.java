/*
 * Runs the same andamento reconciliation as DecFacade.sincronizaAndamento, except that the lookup
 * omits the JSON id fragment. Matching therefore rests on CPF/CNPJ, municipal registration, order
 * code and andamento code. Each andamento gets at most one update per call, and a failure is
 * logged for that record only.
 */
package br.com.mivalin.admfis.client.dec;

import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoService;
import br.com.mivalin.corporativo.domicilioeletronico.DomicilioEletronicoCorporativoRepository;
import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.util.LogUtils;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class SincronizacaoDominicilioEletronicoService {

    public static SincronizacaoDominicilioEletronicoService getInstance() {
        return CDI.current().select(SincronizacaoDominicilioEletronicoService.class).get();
    }

    public void processa() {
        var andamentosDecSemCiencia = AndamentoRepository.getInstance().buscaTodosEnviadoDecSemRecebimentoOuCiencia();
        for (var andamento : andamentosDecSemCiencia) {
            try {
                // With null in place of the id fragment, two messages sharing these four keys lead
                // to the several-matches branch, and the andamento is skipped.
                var domiciliosEletronicos = DomicilioEletronicoCorporativoRepository.getInstance().buscaTodos(andamento.getCpfCnpj(), andamento.getInscricaoMunicipal(), andamento.getCodigoOrdemServico(), andamento.getCodigo(), null);
                var dadosDocumento = andamento.getPapelTrabalhoDescricao() + ": " + andamento.getCodigo() + " da AF: " + andamento.getCodigoOrdemServico();
                if (domiciliosEletronicos.isEmpty()) {
                    LogUtils.warning("### NÃO LOCALIZADO NO DEC " + dadosDocumento);
                    continue;
                }
                if (domiciliosEletronicos.size() > 1) {
                    LogUtils.warning("### LOCALIZADO MAIS DE UMA MENSAGEM NO DEC " + dadosDocumento);
                    continue;
                }
                var domicilioEletronico = domiciliosEletronicos.stream().findFirst().get();
                // Branch order matters, since each branch ends with continue and only the first
                // match applies per call.
                if (andamento.getDataHoraEnviadoDec() == null) {
                    LogUtils.warning("### DOCUMENTO JÁ RECEBIDO NO DEC E SEM ENVIO NO ADMFIS " + dadosDocumento);
                    AndamentoService.getInstance().atualizaEnvioDec(andamento.getId(), domicilioEletronico.getDataHoraRecebimento());
                    continue;
                }
                // Needs a domicile receipt time, so a null receipt never overwrites the local
                // field.
                if (andamento.getDataHoraEnviadoDec() != null && andamento.getDataHoraRecebidoDec() == null && domicilioEletronico.getDataHoraRecebimento() != null) {
                    LogUtils.warning("### DOCUMENTO JÁ RECEBIDO NO DEC E SEM RECEBIMENTO NO ADMFIS " + dadosDocumento);
                    AndamentoService.getInstance().atualizaRecebimentoDec(andamento.getId(), domicilioEletronico.getDataHoraRecebimento());
                    continue;
                }
                if (domicilioEletronico.getDataHoraCiencia() != null) {
                    LogUtils.warning("### DOCUMENTO JÁ CIENTIFICADO NO DEC E SEM CIÊNCIA NO ADMFIS " + dadosDocumento);
                    // Passes the acknowledger's name, the domicile CPF/CNPJ, the acknowledgement
                    // time and the andamento id.
                    DadosRetornoDec dadosRetornoDec = new DadosRetornoDec()
                            .nomeCiencia(domicilioEletronico.getNomePessoaCiencia())
                            .cpfCnpjCiencia(domicilioEletronico.getCpfCnpj())
                            .dataHoraCiencia(domicilioEletronico.getDataHoraCiencia())
                            .idEnviado(andamento.getId());
                    AndamentoService.getInstance().adicionaCienciaDec(dadosRetornoDec);
                    continue;
                }
                // The message was found but has no acknowledgement yet, so nothing changes.
                LogUtils.warning("### DOCUMENTO AGUARDANDO CIENCIA NO DEC " + dadosDocumento);
            } catch (Exception e) {
                // Catching per record lets the remaining andamentos still be processed.
                LogUtils.generate(e);
            }
        }
    }
}
