/*
 * Renders the Word templates kept in the web module into PDFs, then checks the merged values in
 * the text that PDFBox extracts from them. The fixture builders create and save the records each
 * document needs through grava from Cadastros. These are a service order with an address and one
 * designated auditor, a TIAF with a requested book, and an auto de infração with two monthly
 * competences. Before generating, each emitting test registers the template of its document type
 * as the active papel de trabalho through ativa. PDFs come either from
 * PapelTrabalhoType.geraPdfMesclado on an entity or merge object, or from AndamentoService.geraPdf
 * on an andamento. The service path in later tests also runs the insert numbering and the
 * validation groups.
 */
package br.com.mivalin.admfis.client.papeltrabalho;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.mivalin.admfis.client.andamento.AndamentoCampoMesclagem;
import br.com.mivalin.admfis.client.andamento.AndamentoCompetencia;
import br.com.mivalin.admfis.client.andamento.AndamentoCienciaEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoDocumentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoRepository;
import br.com.mivalin.admfis.client.andamento.AndamentoService;
import br.com.mivalin.admfis.client.andamento.IAutoInfracaoNldTcdPrincipalValidation;
import br.com.mivalin.admfis.client.andamento.IAutoInfracaoNldTcdValidation;
import br.com.mivalin.admfis.client.andamento.IAnulacaoAtoAprovacao;
import br.com.mivalin.admfis.client.andamento.IAnulacaoAtoCientificacao;
import br.com.mivalin.admfis.client.andamento.IAnulacaoAtoSolicitacao;
import br.com.mivalin.admfis.client.andamento.IConclusaoRaafValidation;
import br.com.mivalin.admfis.client.andamento.ITermoApreensaoValidation;
import br.com.mivalin.admfis.client.andamento.ITermoDevolucaoDocumentoValidation;
import br.com.mivalin.admfis.client.andamento.ITermoIntimacaoTerceiroValidation;
import br.com.mivalin.admfis.client.andamento.ITermoIntimacaoValidation;
import br.com.mivalin.admfis.client.andamento.ITermoRecebimentoDocumentoValidation;
import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.admfis.client.dispositivopenalidade.DispositivoPenalidadeEntity;
import br.com.mivalin.admfis.client.dispositivopenalidade.InfracaoObrigacaoAcessoriaType;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAuditorEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoRepository;
import br.com.mivalin.admfis.client.parametro.ParametroPrazoEntregaDocumento;
import br.com.mivalin.admfis.client.parametro.ParametroPrefixoOrdemServico;
import br.com.mivalin.admfis.client.pontuacaonivelfase.PesoType;
import br.com.mivalin.admfis.client.suspensao.SuspensaoEntity;
import br.com.mivalin.admfis.client.sujeitopassivo.SujeitoPassivoEntity;
import br.com.mivalin.admfis.client.teste.Cadastros;
import br.com.mivalin.admfis.client.teste.Dados;
import br.com.mivalin.admfis.client.type.CadastroType;
import br.com.mivalin.admfis.client.type.CalculoType;
import br.com.mivalin.admfis.client.type.CienciaType;
import br.com.mivalin.admfis.client.type.InfracaoType;
import br.com.mivalin.admfis.client.type.ObrigacaoType;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.core.admfis.AcaoFiscalType;
import br.com.mivalin.core.admfis.DistribuicaoType;
import br.com.mivalin.core.admfis.MomentoDistribuicaoType;
import br.com.mivalin.core.admfis.ProcedimentoType;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;
import br.com.mivalin.core.aspose.WordMerge;
import br.com.jarch.core.exception.ValidationException;
import br.com.mivalin.corporativo.cargo.CargoCorporativoEntity;
import br.com.mivalin.corporativo.estado.EstadoCorporativoEntity;
import br.com.mivalin.corporativo.municipio.MunicipioCorporativoEntity;
import br.com.mivalin.corporativo.pessoa.EnderecoPessoaType;
import br.com.mivalin.corporativo.pessoa.PessoaCorporativoEntity;
import br.com.mivalin.corporativo.pessoa.PessoaEnderecoCorporativoEntity;
import br.com.mivalin.corporativo.tipo.ProcessoAdministrativoType;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoEntity;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Year;
import java.time.YearMonth;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.enterprise.inject.spi.CDI;
import javax.validation.groups.Default;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

/**
 * Emissão dos documentos pelos modelos Word da carga inicial (002_web, papeltrabalho/SIGLA.docx): um de cada família
 * (ordem de serviço, termo do andamento e a sua ciência, auto de infração com o quadro demonstrativo anexo), conferindo
 * no texto do PDF gerado os valores mesclados.
 */
class EmissaoDocumentoTest extends Cadastros {

    /**
     * The relative path is resolved against the working directory, so these tests expect to run
     * from the 001_client module folder, next to 002_web.
     */
    private static final Path MODELOS = Paths.get("../002_web/src/main/resources/papeltrabalho");

    /**
     * Every PapelTrabalhoType must have a SIGLA.docx template next to the others. A missing file
     * fails here as an UncheckedIOException raised from modelo.
     */
    @Test
    void todoTipoTemModeloQueGeraPdf() {
        for (PapelTrabalhoType tipo : PapelTrabalhoType.values()) {
            WordMerge merge = new WordMerge(modelo(tipo));
            // Only CODDOC is merged. Every other field of the template is left as it is.
            merge.addField("CODDOC", "9/2024");
            String texto = texto(merge.processToByte());
            // The unmerged fields are expected to show their «NAME» display text, while no raw
            // MERGEFIELD code may leak into the PDF. The message carries the type and the whole
            // text so a failure shows which template broke.
            assertTrue(texto.contains("«") && !texto.contains("MERGEFIELD"), tipo + ": " + texto);
        }
    }

    @Test
    void emiteOrdemServico() {
        ativa(PapelTrabalhoType.ORDEM_SERVICO_INDIVIDUAL);
        // The order is passed through rele with its repository, and the merge receives the
        // instance that rele returns rather than the local object.
        String texto = texto(PapelTrabalhoType.ORDEM_SERVICO_INDIVIDUAL.geraPdfMesclado(rele(OrdemServicoRepository.getInstance(), ordemServico())));
        // 15/2024 is the code set in ordemServico. The contribuinte name comes from the same
        // fixture. The street is merged from its type "Rua" and its name "das Flores".
        assertTrue(texto.contains("ORDEM DE SERVIÇO Nº 15/2024"), texto);
        assertTrue(texto.contains("Contribuinte: Comércio Modelo Ltda"), texto);
        assertTrue(texto.contains("Rua das Flores"), texto);
        assertTrue(texto.contains("Prazo para encerramento: 120"), texto);
        // fiscal01 is the login given to Dados.auditor for the single designated auditor.
        assertTrue(texto.contains("Usuário fiscal01"), texto);
        // «CODOS» and «END» must not survive, which shows that the order code and address fields
        // were actually merged and not left as placeholders.
        assertFalse(texto.contains("«CODOS»") || texto.contains("«END»"), texto);
    }

    /** A ordem de serviço complementar por suspensão traz o início e o fim da suspensão. */
    @Test
    void emiteSuspensao() {
        // The suspension is not saved. Its entity goes straight into geraPdfMesclado, holding the
        // re-read order.
        ativa(PapelTrabalhoType.ORDEM_SERVICO_COMPLEMENTAR_SUSPENSAO);
        SuspensaoEntity suspensao = new SuspensaoEntity();
        suspensao.setOrdemServico(rele(OrdemServicoRepository.getInstance(), ordemServico()));
        suspensao.setDataInicio(LocalDate.of(2024, 3, 10));
        suspensao.setDataFim(LocalDate.of(2024, 4, 9));
        suspensao.setMotivo("Decisão judicial");
        String texto = texto(PapelTrabalhoType.ORDEM_SERVICO_COMPLEMENTAR_SUSPENSAO.geraPdfMesclado(suspensao));
        // Dates are expected in dd/MM/yyyy, so 2024-03-10 becomes 10/03/2024 and 2024-04-09
        // becomes 09/04/2024. The motive is set but not asserted.
        assertTrue(texto.contains("10/03/2024") && texto.contains("09/04/2024"), texto);
    }

    @Test
    void emiteTiafPeloServicoEACiencia() {
        ativa(PapelTrabalhoType.TERMO_INICIO);
        ativa(PapelTrabalhoType.CIENCIA_TERMO);
        // Both templates are active before the TIAF is read, because the same andamento later
        // feeds the ciência document.
        AndamentoEntity tiaf = rele(AndamentoRepository.getInstance(), tiaf(ordemServico()));

        String termo = texto(AndamentoService.getInstance().geraPdf(tiaf, PapelTrabalhoType.TERMO_INICIO));
        assertTrue(termo.contains("TERMO DE INÍCIO DE AÇÃO FISCAL Nº 3/2024"), termo);
        // The 5 days of setPrazoDiasEntregaDocumento are written both as a number and in words, "5
        // (cinco)".
        assertTrue(termo.contains("no prazo de 5 (cinco) dias"), termo);
        // This text comes from the single requested document, "Livro de Registro de Serviços",
        // that tiaf attaches.
        assertTrue(termo.contains("Livro de Registro"), termo);
        assertTrue(termo.contains("Rua das Flores"), termo);

        AndamentoCienciaEntity ciencia = new AndamentoCienciaEntity();
        ciencia.setAndamento(tiaf);
        ciencia.setTipoCiencia(CienciaType.PRESENCIAL);
        ciencia.setDataHoraCiencia(LocalDateTime.of(2024, 3, 12, 10, 0));
        ciencia.setNome("Maria Preposta");
        ciencia.setCpf("52998224725");
        grava(ciencia);
        // The TIAF is read again after the ciência is saved, so the andamento given to the merge
        // is the one rele returns after that save.
        tiaf = rele(AndamentoRepository.getInstance(), tiaf);
        // The ciência template is merged from an AndamentoCampoMesclagem that wraps the andamento,
        // not from the entity itself.
        String termoCiencia = texto(PapelTrabalhoType.CIENCIA_TERMO.geraPdfMesclado(new AndamentoCampoMesclagem(tiaf)));
        assertTrue(termoCiencia.contains("Documento: Termo de Início de Ação Fiscal nº 3/2024"), termoCiencia);
        assertTrue(termoCiencia.contains("em 12/03/2024"), termoCiencia);
        assertTrue(termoCiencia.contains("Nome: Maria Preposta"), termoCiencia);
        // The 11 digits of the CPF are expected masked as 3.3.3-2, so 52998224725 becomes
        // 529.982.247-25.
        assertTrue(termoCiencia.contains("529.982.247-25"), termoCiencia);
    }

    @Test
    void emiteAutoInfracaoComQuadroDemonstrativoAnexo() {
        ativa(PapelTrabalhoType.TERMO_AUTO_INFRACAO);
        ativa(PapelTrabalhoType.QUADRO_DEMONSTRATIVO_CREDITO);
        AndamentoEntity ai = rele(AndamentoRepository.getInstance(), autoInfracao(ordemServico()));

        // The raw bytes are kept because, besides the text, the page count is checked at the end.
        byte[] pdf = AndamentoService.getInstance().geraPdf(ai, PapelTrabalhoType.TERMO_AUTO_INFRACAO);
        String texto = texto(pdf);
        assertTrue(texto.contains("AUTO DE INFRAÇÃO Nº 8/2024"), texto);
        assertTrue(texto.contains("Penalidade: DP1 - Multa por falta de declaração mensal"), texto);
        // The competences live in a HashSet, whose iteration order is not fixed, so the regex
        // accepts either order of the two months.
        assertTrue(texto.matches("(?s).*Competências: (01/2024, 02/2024|02/2024, 01/2024).*"), texto);
        // The total is the sum of the considered fines of the two competences: 100,00 for 01/2024
        // plus 250,00 for 02/2024 gives 350,00.
        assertTrue(texto.contains("Valor total: R$ 350,00"), texto);
        // o quadro demonstrativo, anexo, vem na mesma peça: segunda página, com a linha de cada competência
        assertTrue(texto.contains("QUADRO DEMONSTRATIVO DE CRÉDITO"), texto);
        // 250,00 is the considered fine of 02/2024 in its row of the annexed quadro.
        assertTrue(texto.contains("02/2024") && texto.contains("250,00"), texto);
        try (PDDocument documento = PDDocument.load(pdf)) {
            // At least two pages: the auto itself, and the quadro that goes into the same PDF.
            assertTrue(documento.getNumberOfPages() >= 2);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Um documento de cada família restante, incluído pelo serviço (numeração do código, ajustes da inclusão e validações):
     * intimação (TI), recebimento de documentos (TRD) e relatório de andamento (RAAF, cuja conclusão é gravada à parte);
     * o TCD sai dos dados do AI. Cada PDF traz os valores mesclados.
     */
    @Test
    void emiteUmDocumentoDeCadaFamiliaPeloServico() {
        // Prefix 1 and a delivery term of 10 days are saved as parameters before any insert,
        // because the service reads them while including the documents below.
        Dados.salva(ParametroPrefixoOrdemServico.getInstance(), 1);
        Dados.salva(CDI.current().select(ParametroPrazoEntregaDocumento.class).get(), 10);
        OrdemServicoEntity ordem = ordemServico();
        AndamentoService servico = AndamentoService.getInstance();

        ativa(PapelTrabalhoType.TERMO_INTIMACAO);
        // The TI goes through servico.insert, and the entity it returns is the one that carries
        // the assigned code.
        AndamentoEntity ti = servico.insert(andamento(ordem, PapelTrabalhoType.TERMO_INTIMACAO, "<p>Apresentar o livro fiscal.</p>"));
        String texto = texto(servico.geraPdf(rele(AndamentoRepository.getInstance(), ti), PapelTrabalhoType.TERMO_INTIMACAO));
        // The expected code is built as 001-000001/ plus Year.now(). It follows the prefix
        // parameter 1 and the current clock, not the 2024 lavratura date of the fixture.
        assertTrue(texto.contains("TERMO DE INTIMAÇÃO Nº 001-000001/" + Year.now()), texto);
        assertTrue(texto.contains("Contribuinte: Comércio Modelo Ltda") && texto.contains("Apresentar o livro fiscal."), texto);

        ativa(PapelTrabalhoType.TERMO_RECEBIMENTO_DOCUMENTO);
        // The TRD gets a null relatório. Its merged content comes from demaisDocumentos instead.
        AndamentoEntity trd = andamento(ordem, PapelTrabalhoType.TERMO_RECEBIMENTO_DOCUMENTO, null);
        trd.setDemaisDocumentos("Notas fiscais de 2024");
        trd = servico.insert(trd);
        texto = texto(servico.geraPdf(rele(AndamentoRepository.getInstance(), trd), PapelTrabalhoType.TERMO_RECEBIMENTO_DOCUMENTO));
        // The code is read back from the inserted entity rather than fixed, since insert assigns
        // it.
        assertTrue(texto.contains("TERMO DE RECEBIMENTO DE DOCUMENTOS Nº " + trd.getCodigo()), texto);
        assertTrue(texto.contains("Notas fiscais de 2024"), texto);

        ativa(PapelTrabalhoType.RELATORIO_ANDAMENTO_AUDITORIA_FISCAL);
        AndamentoEntity raaf = servico.insert(andamento(ordem, PapelTrabalhoType.RELATORIO_ANDAMENTO_AUDITORIA_FISCAL, "<p>Livros examinados até 02/2024.</p>"));
        texto = texto(servico.geraPdf(rele(AndamentoRepository.getInstance(), raaf), PapelTrabalhoType.RELATORIO_ANDAMENTO_AUDITORIA_FISCAL));
        assertTrue(texto.contains("RELATÓRIO DE ANDAMENTO DA AUDITORIA FISCAL Nº " + raaf.getCodigo()) && texto.contains("Livros examinados até 02/2024."), texto);
        // The conclusion is recorded only after the RAAF PDF is generated, on a freshly re-read
        // copy.
        raaf = rele(AndamentoRepository.getInstance(), raaf);
        raaf.setConclusao("Sem irregularidades.");
        // change validates the RAAF with the Default and IConclusaoRaafValidation groups before
        // saving it.
        servico.change(raaf, Default.class, IConclusaoRaafValidation.class);
        assertTrue("Sem irregularidades.".equals(rele(AndamentoRepository.getInstance(), raaf).getConclusao()));

        ativa(PapelTrabalhoType.TERMO_CONFISSAO_DEBITO);
        ativa(PapelTrabalhoType.QUADRO_DEMONSTRATIVO_CREDITO);
        // The same order also receives the auto de infração fixture, whose competences sum to
        // 350,00.
        AndamentoEntity ai = rele(AndamentoRepository.getInstance(), autoInfracao(ordem));
        // criaTcdComDadosAi builds the TCD from the AI's data. The result goes straight to geraPdf
        // without being inserted or re-read.
        texto = texto(servico.geraPdf(servico.criaTcdComDadosAi(ai), PapelTrabalhoType.TERMO_CONFISSAO_DEBITO));
        assertTrue(texto.contains("TERMO DE CONFISSÃO DE DÉBITO"), texto);
        // The TCD repeats the AI's penalty line and its 350,00 total.
        assertTrue(texto.contains("Penalidade: DP1 - Multa por falta de declaração mensal") && texto.contains("350,00"), texto);
    }

    /** Cada grupo de validação da emissão recusa o documento sem o seu campo (pelo serviço, antes de gravar). */
    @Test
    void validacoesDaEmissaoRecusam() {
        // A single order is shared by every andamento created in this test.
        OrdemServicoEntity ordem = ordemServico();
        // LinkedHashMap keeps the insertion order, so the groups are checked in the listed order.
        // Several groups share TERMO_AUTO_INFRACAO or TERMO_INICIO as their document type.
        Map<Class<?>, PapelTrabalhoType> grupos = new LinkedHashMap<>();
        grupos.put(ITermoIntimacaoValidation.class, PapelTrabalhoType.TERMO_INTIMACAO);
        grupos.put(ITermoIntimacaoTerceiroValidation.class, PapelTrabalhoType.TERMO_INTIMACAO_TERCEIRO);
        grupos.put(ITermoApreensaoValidation.class, PapelTrabalhoType.TERMO_APREENSAO);
        grupos.put(ITermoRecebimentoDocumentoValidation.class, PapelTrabalhoType.TERMO_RECEBIMENTO_DOCUMENTO);
        grupos.put(ITermoDevolucaoDocumentoValidation.class, PapelTrabalhoType.TERMO_DEVOLUCAO_DOCUMENTO);
        grupos.put(IAutoInfracaoNldTcdValidation.class, PapelTrabalhoType.TERMO_AUTO_INFRACAO);
        grupos.put(IAutoInfracaoNldTcdPrincipalValidation.class, PapelTrabalhoType.TERMO_AUTO_INFRACAO);
        grupos.put(IConclusaoRaafValidation.class, PapelTrabalhoType.RELATORIO_ANDAMENTO_AUDITORIA_FISCAL);
        grupos.put(IAnulacaoAtoSolicitacao.class, PapelTrabalhoType.TERMO_INICIO);
        grupos.put(IAnulacaoAtoAprovacao.class, PapelTrabalhoType.TERMO_INICIO);
        grupos.put(IAnulacaoAtoCientificacao.class, PapelTrabalhoType.TERMO_INICIO);
        grupos.forEach((grupo, tipo) -> {
            // Each andamento leaves out the field its group requires, and gets a null relatório.
            AndamentoEntity andamento = andamento(ordem, tipo, null);
            // The code is set by hand because these records are saved with grava and never pass
            // through the service insert that numbers the others.
            andamento.setCodigo("1/2024");
            AndamentoEntity gravado = grava(andamento);
            // change with only this group must throw ValidationException. The group's simple name
            // becomes the failure message.
            assertThrows(ValidationException.class, () -> AndamentoService.getInstance().change(gravado, grupo), grupo.getSimpleName());
        });
        // o TIT também é recusado na inclusão sem o terceiro intimado
        Dados.salva(CDI.current().select(ParametroPrazoEntregaDocumento.class).get(), 10);
        // The TIT insert here has a relatório but no third party. The parameter is saved and the
        // template activated first, so the failure can only come from the missing third party.
        ativa(PapelTrabalhoType.TERMO_INTIMACAO_TERCEIRO);
        AndamentoEntity tit = andamento(ordem, PapelTrabalhoType.TERMO_INTIMACAO_TERCEIRO, "<p>Informar os serviços tomados.</p>");
        // The ValidationException message must mention "Terceiro".
        assertTrue(assertThrows(ValidationException.class, () -> AndamentoService.getInstance().insert(tit)).getMessage().contains("Terceiro"));
    }

    /**
     * Builds an unsaved andamento with a fixed lavratura of 20/03/2024 10:00, a 5-day term and the
     * order's protocol. It has no code, and the relatório may be null.
     */
    private static AndamentoEntity andamento(OrdemServicoEntity ordem, PapelTrabalhoType tipo, String relatorio) {
        AndamentoEntity andamento = new AndamentoEntity();
        andamento.setOrdemServico(ordem);
        andamento.setPapelTrabalho(tipo);
        andamento.setDataLavratura(LocalDateTime.of(2024, 3, 20, 10, 0));
        andamento.setPrazoDiasEntregaDocumento(5);
        andamento.setCodigoProtocolo("P-77/2024");
        andamento.setRelatorio(relatorio);
        return andamento;
    }

    /**
     * The file name is the type's sigla plus .docx. An IOException, such as a missing file, is
     * rethrown unchecked so that callers and lambdas need no throws clause.
     */
    private static byte[] modelo(PapelTrabalhoType tipo) {
        try {
            return Files.readAllBytes(MODELOS.resolve(tipo.getSigla() + ".docx"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** O modelo da carga inicial como papel de trabalho ativo do tipo. */
    private static void ativa(PapelTrabalhoType tipo) {
        // Saves a record marked ativo, holding the template bytes and the SIGLA.docx name for the
        // given type.
        PapelTrabalhoArquivoEntity papel = new PapelTrabalhoArquivoEntity();
        papel.setTipo(tipo);
        papel.setAtivo(true);
        papel.setNomeArquivo(tipo.getSigla() + ".docx");
        papel.setArquivo(modelo(tipo));
        grava(papel);
    }

    /**
     * Extracts the text of all pages. Try-with-resources closes the PDDocument even when
     * extraction fails.
     */
    private static String texto(byte[] pdf) {
        try (PDDocument documento = PDDocument.load(pdf)) {
            return new PDFTextStripper().getText(documento);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Ordem de serviço de auditoria do contribuinte com endereço, com um auditor (cargo e ciência). */
    private static OrdemServicoEntity ordemServico() {
        // The state is saved before the municipality that references it. The municipality is saved
        // before the address that uses it.
        EstadoCorporativoEntity estado = new EstadoCorporativoEntity();
        estado.setSigla("SP");
        estado.setNome("São Paulo");
        MunicipioCorporativoEntity municipio = new MunicipioCorporativoEntity();
        municipio.setNomeCompleto("Município Modelo");
        municipio.setEstado(grava(estado));
        PessoaCorporativoEntity pessoa = new PessoaCorporativoEntity();
        pessoa.setNome("Comércio Modelo Ltda");
        pessoa.setCpfCnpj("11222333000181");
        grava(pessoa);
        // The address is tied to the pessoa with type LOCALIZACAO. It supplies the "Rua das
        // Flores" the documents print.
        PessoaEnderecoCorporativoEntity endereco = new PessoaEnderecoCorporativoEntity();
        endereco.setPessoa(pessoa);
        endereco.setTipoEndereco(EnderecoPessoaType.LOCALIZACAO);
        endereco.setDescricaoTipoLogradouro("Rua");
        endereco.setNomeLogradouro("das Flores");
        endereco.setNumero("100");
        endereco.setNomeBairro("Centro");
        endereco.setCep("01001000");
        endereco.setMunicipio(grava(municipio));
        grava(endereco);

        // The taxpayer gets a fixed id of 1 and the same CNPJ and name as the pessoa it points to.
        SujeitoPassivoEntity sujeito = new SujeitoPassivoEntity();
        sujeito.setId(1L);
        sujeito.setCpfCnpj("11222333000181");
        sujeito.setInscricaoMunicipal("1001");
        sujeito.setNomeRazaoSocial("Comércio Modelo Ltda");
        sujeito.setNomeRazaoSocialResumido("Comércio Modelo");
        sujeito.setTipoCadastro(CadastroType.INSCRITO);
        sujeito.setPessoa(pessoa);

        CargoCorporativoEntity cargo = new CargoCorporativoEntity();
        cargo.setDescricao("Auditor Fiscal");
        // The cargo is saved and set on the auditor's user, so the auditor's role is available to
        // the templates.
        AuditorEntity auditor = Dados.auditor("fiscal01");
        auditor.getUsuario().setCargo(grava(cargo));
        UsuarioCorporativoEntity gestor = Dados.usuario("gestor01");

        OrdemServicoEntity ordem = new OrdemServicoEntity();
        ordem.setCodigo("15/2024");
        ordem.setCodigoProtocolo("P-77/2024");
        ordem.setTipoAcaoFiscal(AcaoFiscalType.AUDITORIA_FISCAL);
        ordem.setTipoProcedimento(ProcedimentoType.AUDITORIA_FISCAL);
        // 120 is the term printed as "Prazo para encerramento: 120".
        ordem.setPrazo(120L);
        ordem.setMomentoDistribuicao(MomentoDistribuicaoType.IMEDIATA);
        ordem.setTipoDistribuicao(DistribuicaoType.MANUAL);
        ordem.setDataHoraEmissao(LocalDateTime.of(2024, 3, 1, 9, 30));
        ordem.setSujeitoPassivo(grava(sujeito));
        ordem.setStatus(StatusOrdemServicoType.DISTRIBUIDA);
        ordem.setQuantidadeAuditor(1);
        ordem.setNivelPontuacaoProdutividade(PesoType.UM);
        ordem.setTipoProtocolo(ProcessoAdministrativoType.DIGITAL);
        ordem.setUsuarioAbertura(gestor);
        OrdemServicoAuditorEntity designado = new OrdemServicoAuditorEntity();
        designado.setOrdemServico(ordem);
        designado.setAuditor(auditor);
        designado.setDataCiencia(LocalDateTime.of(2024, 3, 2, 8, 0));
        // Set.of is unmodifiable, so the single designation is copied into a HashSet that can be
        // changed later.
        ordem.setListaAuditor(new HashSet<>(Set.of(designado)));
        return grava(ordem);
    }

    /** AI de obrigação acessória por competência (período certo mensal): total = soma das multas consideradas. */
    private static AndamentoEntity autoInfracao(OrdemServicoEntity ordem) {
        // Builds a monthly accessory-obligation penalty with the code DP1 and a fixed-value
        // infraction type, then an AI with two competences.
        DispositivoPenalidadeEntity penalidade = new DispositivoPenalidadeEntity();
        penalidade.setCodigo("DP1");
        penalidade.setDescricaoResumida("Multa por falta de declaração mensal");
        penalidade.setCaptulacaoLegal("Art. 20");
        penalidade.setInicioVigencia(LocalDate.of(2020, 1, 1));
        penalidade.setDispositivoObrigacao(grava(Dados.dispositivoObrigacao("DO1", "Falta de declaração")));
        penalidade.setTipoObrigacao(ObrigacaoType.ACESSORIA);
        penalidade.setTipoInfracao(InfracaoType.PERIODO_CERTO_MENSAL);
        penalidade.setTipoInfracaoObrigacaoAcessoria(InfracaoObrigacaoAcessoriaType.VALOR_FIXO);
        penalidade.setTipoCalculoDispositivoPenalidade(CalculoType.PERCENTUAL);
        AndamentoEntity ai = new AndamentoEntity();
        ai.setOrdemServico(ordem);
        // escolheuTcd is false, so this andamento is set up as an auto de infração and not as a
        // TCD.
        ai.setEscolheuTcd(false);
        ai.setCodigo("8/2024");
        ai.setCodigoProtocolo("P-77/2024");
        ai.setDataLavratura(LocalDateTime.of(2024, 4, 10, 9, 0));
        ai.setPrazoDiasEntregaDocumento(30);
        ai.setDispositivoPenalidade(grava(penalidade));
        ai.setDescricaoFato("<p>Deixou de entregar a declaração mensal de serviços.</p>");
        // The quantity of 2 matches the two competences. The base is zero because the fines are
        // given per competence.
        ai.setQuantidadeInfracao(2);
        ai.setValorBaseCalculo(BigDecimal.ZERO);
        // Monthly fines of 100.00 for January and 250.00 for February give the 350,00 total.
        ai.setListaCompetenciasObrigacaoAcessoria(new HashSet<>(Set.of(competencia(1, "100.00"), competencia(2, "250.00"))));
        return grava(ai);
    }

    private static AndamentoCompetencia competencia(int mes, String multa) {
        // Every value is derived from the fine string. For "100.00", the service value and every
        // base is 1000.00, and 10% of it gives back the 100.00 fine. The original and the
        // considered fine are equal.
        AndamentoCompetencia competencia = new AndamentoCompetencia(YearMonth.of(2024, mes));
        competencia.setValorServico(new BigDecimal(multa).multiply(BigDecimal.TEN));
        competencia.setValorDeducao(BigDecimal.ZERO);
        competencia.setValorBaseCalculo(new BigDecimal(multa).multiply(BigDecimal.TEN));
        competencia.setValorBaseCalculoAtualizado(new BigDecimal(multa).multiply(BigDecimal.TEN));
        competencia.setPercentualInfracao(BigDecimal.TEN);
        competencia.setValorMultaInfracao(new BigDecimal(multa));
        competencia.setValorMultaInfracaoConsiderada(new BigDecimal(multa));
        return competencia;
    }

    /**
     * The requested document is linked both ways, to the TIAF and inside its document list, before
     * the TIAF is saved.
     */
    private static AndamentoEntity tiaf(OrdemServicoEntity ordem) {
        AndamentoEntity tiaf = new AndamentoEntity();
        tiaf.setOrdemServico(ordem);
        tiaf.setPapelTrabalho(PapelTrabalhoType.TERMO_INICIO);
        tiaf.setCodigo("3/2024");
        tiaf.setCodigoProtocolo("P-77/2024");
        tiaf.setDataLavratura(LocalDateTime.of(2024, 3, 5, 14, 0));
        tiaf.setPrazoDiasEntregaDocumento(5);
        tiaf.setOrientacao("<p>Apresentar os documentos na sede da Secretaria.</p>");
        AndamentoDocumentoEntity documento = new AndamentoDocumentoEntity();
        documento.setAndamento(tiaf);
        documento.setDocumento(grava(Dados.documento("LRS", "Livro de Registro de Serviços")));
        tiaf.setListaAndamentoDocumento(new HashSet<>(Set.of(documento)));
        return grava(tiaf);
    }
}
