/*
 * Exercises three external-system facades against the embedded database and a temporary folder:
 * the Sipex process lookup, the legacy invoice service and the DEC mailbox sender. Each test first
 * registers a client municipality through municipio, then seeds tables with native SQL through sql
 * and entityManager, and only then calls the service singletons or beans obtained with bean from
 * Cadastros. The ordemServico and qdc helpers build unsaved entity graphs that carry just the
 * inscription, protocol or taxpayer identity the services are queried with.
 */
package br.com.mivalin.admfis.client.externo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.model.MultiTenant;
import br.com.mivalin.admfis.client.dec.DadosEnvioDec;
import br.com.mivalin.admfis.client.dec.EnvioAdmfisDec;
import br.com.mivalin.admfis.client.externo.dsf.notafiscal.DsfNotaFiscalLegadoService;
import br.com.mivalin.admfis.client.externo.sjc.sipex.SaoJoseCamposSipexBean;
import br.com.mivalin.admfis.client.externo.sjc.sipex.SaoJoseCamposSipexRepository;
import br.com.mivalin.admfis.client.externo.sjc.sipex.SaoJoseCamposSipexService;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.qdc.NotaFiscalBean;
import br.com.mivalin.admfis.client.qdc.QuadroDemonstrativoCreditoEntity;
import br.com.mivalin.admfis.client.sujeitopassivo.SujeitoPassivoEntity;
import br.com.mivalin.admfis.client.teste.Cadastros;
import br.com.mivalin.admfis.client.teste.Dados;
import br.com.mivalin.core.comunicador.Dec;
import br.com.mivalin.core.comunicador.Mensagem;
import br.com.mivalin.corporativo.parametro.ParametroPossuiDec;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.YearMonth;
import java.util.List;
import java.util.stream.Stream;

import javax.persistence.EntityManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * As fachadas dos sistemas externos pelos stand-ins desta máquina: a função e as tabelas de staging no H2 (Sipex, notas
 * fiscais do legado DSF) e a caixa postal do DEC em pastas. Cada teste usa um tenant próprio, com o município cliente que o
 * identifica.
 */
class SistemasExternosTest extends Cadastros {

    /**
     * Municipality code passed to municipio as cd_municipio for the Sipex test; the other tests
     * pass their own codes.
     */
    private static final long SAO_JOSE_CAMPOS = 3549904L;

    /**
     * JUnit creates a new directory for each test and removes it afterwards; the DEC test points
     * the mailbox root here so its messages stay inside it.
     */
    @TempDir
    Path caixasPostais;

    @Test
    void sipexConsultaOProcessoPelaFuncaoDeTabela() {
        municipio(9101L, SAO_JOSE_CAMPOS, "São José dos Campos");
        // One process row for inscription 5501, number 123, year 2023; the protocol
        // 000-000123/2023 used below is expected to resolve to this number and year.
        entityManager().createNativeQuery("INSERT INTO admfis.stgprocessosipex (inscricao_municipal, numero_processo, ano_processo, inscricao_imobiliaria)"
                + " VALUES ('5501', 123, 2023, '44.55.666')").executeUpdate();

        SaoJoseCamposSipexBean achado = SaoJoseCamposSipexRepository.getInstance().busca(ordemServico("5501", "000-000123/2023"));
        assertTrue(achado.isValido());
        assertEquals("44.55.666", achado.getInscricaoImobiliaria());

        // Protocol 000-000124/2023 carries number 124, which has no row, so busca returns a bean
        // whose isValido is false rather than null, and validaProcesso is expected to reject the
        // same order with a ValidationException.
        OrdemServicoEntity semProcesso = ordemServico("5501", "000-000124/2023");
        assertFalse(SaoJoseCamposSipexRepository.getInstance().busca(semProcesso).isValido());
        assertThrows(ValidationException.class, () -> SaoJoseCamposSipexService.getInstance().validaProcesso(semProcesso));
    }

    @Test
    void notaFiscalLegadoLeAsNotasDoStaging() {
        municipio(9102L, 9102L, "Município do legado");
        // Three invoices of competence 012024 for city 9102: invoices 1 and 3 share emitter 77 but
        // invoice 3 has situacao_nf 2, while invoice 2 belongs to emitter 88 with
        // tipo_recolhimento R.
        sql("INSERT INTO admfis.nota_fiscal (id_nota_fiscal, cod_cid, situacao_nf, num_nota, cod_verificacao, data_hora_emissao, mes_competencia,"
                + " id_emissor, prest_inscricao_municipal, tom_cpf_cnpj, cod_atv, tributacao_prestacao, tipo_recolhimento, valor_nota, valor_iss)"
                + " VALUES (1, 9102, 1, 501, 'ABC1', TIMESTAMP '2024-01-15 10:00:00', '012024', 77, '7701', '52998224000135', '0107', 'T', 'A', 1000, 50),"
                + " (2, 9102, 1, 502, 'ABC2', TIMESTAMP '2024-01-20 10:00:00', '012024', 88, '8801', '11222333000181', '0107', 'T', 'R', 300, 15),"
                + " (3, 9102, 2, 503, 'ABC3', TIMESTAMP '2024-01-21 10:00:00', '012024', 77, '7701', '52998224000135', '0107', 'T', 'A', 999, 49)");
        // A declared taken service for the CNPJ of emitter 88 in the same competence, with no
        // matching row in nota_fiscal.
        sql("INSERT INTO admfis.servicos_tomados (cod_cid, tom_cpf_cnpj, competencia, data, numero_nota, cod_servico, valor_nf, issqn, imposto_substituto)"
                + " VALUES (9102, '11222333000181', '012024', DATE '2024-01-25', 900, '0107', 200, 10, 10)");

        QuadroDemonstrativoCreditoEntity prestador = qdc(77L, "7701", "52998224000135");
        // List.copyOf snapshots whatever collection the service returns so it can be indexed; it
        // throws if any element is null.
        List<NotaFiscalBean> proprias = List.copyOf(bean(DsfNotaFiscalLegadoService.class).carregaNotasProprio(prestador, YearMonth.of(2024, 1)));
        // Only invoice 1 is expected: invoice 3 has the same emitter and competence but another
        // situacao_nf, and invoice 2 has another emitter, so both filters are exercised.
        assertEquals(1, proprias.size());
        // compareTo instead of equals, because BigDecimal.equals also compares scale and the value
        // read back may carry decimal places.
        assertEquals(0, new BigDecimal("1000").compareTo(proprias.get(0).getValor()));
        assertEquals("ABC1", proprias.get(0).getCodigoVerificacao());

        QuadroDemonstrativoCreditoEntity tomador = qdc(88L, "8801", "11222333000181");
        List<NotaFiscalBean> retidas = List.copyOf(bean(DsfNotaFiscalLegadoService.class).carregaNotasRetido(tomador, YearMonth.of(2024, 1)));
        // Two retained entries are expected for emitter 88, invoice 2 as NFSE and the
        // servicos_tomados row as ESCRITURADO; sorting in reverse natural order puts NFSE first
        // and makes the check independent of the order the service returns.
        assertEquals(List.of("NFSE", "ESCRITURADO"), retidas.stream().map(NotaFiscalBean::getTipo).sorted((a, b) -> b.compareTo(a)).toList());
    }

    @Test
    void decEnviaParaACaixaPostalDoDec() throws IOException {
        // The property is JVM-wide, so it is set before anything is sent and cleared in finally,
        // keeping later tests from using this temporary folder.
        System.setProperty(Mensagem.PROPRIEDADE_RAIZ, caixasPostais.toString());
        try {
            // Switches the ParametroPossuiDec parameter on before the send.
            Dados.salva(bean(ParametroPossuiDec.class), true);
            assertTrue(EnvioAdmfisDec.criaInstancia().enviaManual(DadosEnvioDec.criaInstancia()
                    .setCpfCnpj("52998224000135").setInscricaoMunicipal("7701").setAssunto("TIAF 1/2024 da AF 000-000001/2024")
                    .setMensagem("Termo de início").setRemetente("ADMFIS").setDestinatario("Contribuinte")
                    .adicionaInformacaoAdicional("id", 15L)));
            // Files.list keeps a directory handle open, hence the try-with-resources; a count of
            // one means the send wrote exactly one message.
            try (Stream<Path> caixa = Files.list(Mensagem.caixaPostal(Mensagem.CAIXA_DEC))) {
                assertEquals(1, caixa.count());
            }
            // recebe yields an Optional; an empty mailbox maps to false, so the assertion passes
            // only when a message is read back and its body is a Dec.
            assertTrue(Mensagem.criaInstancia().recebe(Mensagem.CAIXA_DEC).map(m -> m.getCorpo() instanceof Dec).orElse(false));
        } finally {
            System.clearProperty(Mensagem.PROPRIEDADE_RAIZ);
        }
    }

    /** Município cliente de id e tenant dados, que passa a ser o tenant corrente. */
    private static void municipio(Long tenant, Long codigo, String nome) {
        // Both id_municipiocliente and multitenant_id take the tenant value, so each test's
        // municipality row belongs to its own tenant.
        sql("INSERT INTO admfis.tb_municipiocliente (id_municipiocliente, multitenant_id, cd_municipio, nm_municipio) VALUES ("
                + tenant + ", " + tenant + ", " + codigo + ", '" + nome + "')");
        MultiTenant.getInstance().set(tenant);
    }

    /**
     * Unsaved order holding only the inscription and protocol code used as input to the Sipex
     * lookup.
     */
    private static OrdemServicoEntity ordemServico(String inscricao, String protocolo) {
        OrdemServicoEntity ordemServico = new OrdemServicoEntity();
        ordemServico.setInscricaoMunicipal(inscricao);
        ordemServico.setCodigoProtocolo(protocolo);
        return ordemServico;
    }

    /**
     * Builds QDC, order and taxpayer in memory without persisting; the id, inscription and
     * CPF/CNPJ passed in match the id_emissor, prest_inscricao_municipal and tom_cpf_cnpj columns
     * of the seeded invoices.
     */
    private static QuadroDemonstrativoCreditoEntity qdc(Long idSujeitoPassivo, String inscricao, String cpfCnpj) {
        SujeitoPassivoEntity sujeito = new SujeitoPassivoEntity();
        sujeito.setId(idSujeitoPassivo);
        sujeito.setInscricaoMunicipal(inscricao);
        sujeito.setCpfCnpj(cpfCnpj);
        OrdemServicoEntity ordemServico = new OrdemServicoEntity();
        ordemServico.setSujeitoPassivo(sujeito);
        QuadroDemonstrativoCreditoEntity qdc = new QuadroDemonstrativoCreditoEntity();
        qdc.setOrdemServico(ordemServico);
        return qdc;
    }

    /**
     * Runs a native statement through the EntityManager bean, bypassing entity mapping, so the SQL
     * uses table and column names directly.
     */
    private static void sql(String comando) {
        entityManager().createNativeQuery(comando).executeUpdate();
    }

    private static EntityManager entityManager() {
        return bean(EntityManager.class);
    }
}
