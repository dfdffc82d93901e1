-- Ajustes do esquema que o Hibernate não deriva das entidades; executado por CargaInicial a cada subida, sem efeito
-- quando já aplicado.
-- As colunas dinâmicas (vw_*_dyn) são lidas com o filtro do tenant.
ALTER TABLE admfis.vw_documento_dyn ADD COLUMN IF NOT EXISTS multitenant_id BIGINT;
ALTER TABLE admfis.vw_equipefiscaliz_dyn ADD COLUMN IF NOT EXISTS multitenant_id BIGINT;
ALTER TABLE admfis.vw_naoinscrito_dyn ADD COLUMN IF NOT EXISTS multitenant_id BIGINT;
-- A data de cancelamento da ordem de serviço (Cancelamento, embutido) só existe na ordem cancelada.
ALTER TABLE admfis.tb_ordemservico ALTER COLUMN dh_cancelamento SET NULL;
-- O código da ordem de serviço é montado logo depois da inclusão (prefixo, número e ano), na mesma transação.
ALTER TABLE admfis.tb_ordemservico ALTER COLUMN cd_ordemservico SET NULL;
-- O resultado da análise do retorno só existe na ordem de serviço retornada e analisada.
ALTER TABLE admfis.tb_ordemservico ALTER COLUMN st_analiseretorno SET NULL;
-- Um sujeito passivo tem várias ordens de serviço: sem a unicidade que o Hibernate deriva do @OneToOne de OrdemServicoEntity.sujeitoPassivo.
ALTER TABLE admfis.tb_ordemservico DROP CONSTRAINT IF EXISTS UK_IW3DA3APHYHA0GNENMIEQLR9L;
-- Numeração das ordens de serviço complementares (prorrogação, alteração, suspensão): OrdemServicoRepository.proximoNumeroOrdemServicoComplementar.
CREATE SEQUENCE IF NOT EXISTS admfis.sq_ordsernumcomp;
-- O período efetivo de cada tributo da ordem de serviço é informado no encerramento (TEAF).
ALTER TABLE admfis.tb_ordemservico_tributo ALTER COLUMN dt_inicioefetivo SET NULL;
ALTER TABLE admfis.tb_ordemservico_tributo ALTER COLUMN dt_fimefetivo SET NULL;
-- A escolha entre AI e TCD só existe nesses documentos: nos demais andamentos fica vazia.
ALTER TABLE admfis.tb_andamento ALTER COLUMN sn_escolheutcd SET NULL;
-- O documento salvo como rascunho só recebe o código ao ser finalizado.
ALTER TABLE admfis.tb_andamento ALTER COLUMN cd_documento SET NULL;
-- O protocolo só é copiado no andamento quando um sistema de protocolo o devolve (SIM de Maceió).
ALTER TABLE admfis.tb_andamento ALTER COLUMN cd_protocolo SET NULL;
-- Uma ordem de serviço tem um quadro demonstrativo por tributo: sem a unicidade que o Hibernate deriva do @OneToOne de
-- QuadroDemonstrativoCreditoEntity.ordemServico.
ALTER TABLE admfis.tb_quadro DROP CONSTRAINT IF EXISTS UK_49RD3I7IOS1R40I3U97J1JH3E;
-- A importação da planilha de penalidades (ImportacaoPenalidade) não tem coluna de código e não informa o tipo de infração
-- da obrigação acessória: a obrigação e a penalidade importadas ficam sem eles.
ALTER TABLE admfis.tb_obrigacao ALTER COLUMN cd_obrigacao SET NULL;
ALTER TABLE admfis.tb_penalidade ALTER COLUMN cd_penalidade SET NULL;
ALTER TABLE admfis.tb_penalidade ALTER COLUMN tp_infracaoobrace SET NULL;
-- Sistemas externos no banco desta máquina (na produção, bancos e esquemas de outros sistemas, ligados ao do ADMFIS):
-- tabelas de staging do legado de notas fiscais e do tributário da DSF, a tabela do TRE / NFS-e e a função do Sipex
-- (São José dos Campos). Começam vazias: os dados vêm das cargas desses sistemas.
CREATE SCHEMA IF NOT EXISTS corporativo_u;
CREATE SCHEMA IF NOT EXISTS spdnet;
CREATE SCHEMA IF NOT EXISTS nfse;
CREATE SCHEMA IF NOT EXISTS bpm;
-- O código do município (cd_tenant) de cada tenant.
CREATE OR REPLACE VIEW corporativo_u.tb_multitenant AS SELECT id_municipiocliente AS id_multitenant, cd_municipio AS cd_tenant, nm_municipio FROM admfis.tb_municipiocliente;
-- Notas fiscais de serviço do legado (competência MMAAAA).
CREATE TABLE IF NOT EXISTS admfis.nota_fiscal (id_nota_fiscal NUMBER(19) PRIMARY KEY, cod_cid NUMBER(10) NOT NULL, situacao_nf NUMBER(2) DEFAULT 1 NOT NULL, num_nota NUMBER(19), cod_verificacao VARCHAR2(50), data_hora_emissao TIMESTAMP, mes_competencia VARCHAR2(6) NOT NULL, id_emissor NUMBER(19), prest_inscricao_municipal VARCHAR2(30), tom_cpf_cnpj VARCHAR2(14), cod_atv VARCHAR2(20), tributacao_prestacao CHAR(1), tipo_recolhimento CHAR(1), valor_nota NUMBER(15,2), valor_deducao NUMBER(15,2), valor_servico NUMBER(15,2), valor_iss NUMBER(15,2), aliquota NUMBER(7,4));
-- Serviços tomados escriturados (competência MMAAAA).
CREATE TABLE IF NOT EXISTS admfis.servicos_tomados (cod_cid NUMBER(10) NOT NULL, tom_cpf_cnpj VARCHAR2(14) NOT NULL, competencia VARCHAR2(6) NOT NULL, data DATE, numero_nota NUMBER(19), cod_servico VARCHAR2(20), valor_nf NUMBER(15,2), valor_deducao NUMBER(15,2), valor_serv NUMBER(15,2), issqn NUMBER(15,2), imposto_substituto NUMBER(15,2), aliquota NUMBER(7,4));
-- Lançamentos e compensações, e pagamentos do tributário (período AAAAMM; tipoiss P próprio, S substituto).
CREATE TABLE IF NOT EXISTS admfis.stglancamentocompensacao (insmun VARCHAR2(30) NOT NULL, tipoiss CHAR(1) NOT NULL, periodo VARCHAR2(6) NOT NULL, tipo CHAR(1) NOT NULL, situacao VARCHAR2(4), valorlancamento NUMBER(15,2));
CREATE TABLE IF NOT EXISTS admfis.stgpagamento (insmun VARCHAR2(30) NOT NULL, tipoiss CHAR(1) NOT NULL, periodo VARCHAR2(6) NOT NULL, valpgtoprinc NUMBER(15,2));
-- Sociedades profissionais (quantidade de profissionais de nível médio e superior no mês MMAAAA).
CREATE TABLE IF NOT EXISTS admfis.tblsocprof (insmun VARCHAR2(30) NOT NULL, mes_referencia VARCHAR2(6) NOT NULL, codcid NUMBER(10), qtd_medio NUMBER(5) DEFAULT 0, qtd_superior NUMBER(5) DEFAULT 0);
CREATE TABLE IF NOT EXISTS spdnet.tblecotrb (insmun VARCHAR2(30) NOT NULL, tipoenq CHAR(1), mesrefini DATE, mesreffim DATE);
CREATE TABLE IF NOT EXISTS spdnet."sel_parametro" ("cfg_codcid" NUMBER(10), "sel_dados" VARCHAR2(200));
CREATE TABLE IF NOT EXISTS spdnet."naoRetifica" (id NUMBER(19) PRIMARY KEY, cfg_codcid VARCHAR2(10), cad_inscricao VARCHAR2(30), mes_competencia VARCHAR2(6), tipo_recolhimento CHAR(1));
CREATE SEQUENCE IF NOT EXISTS spdnet."naoRetifica_ID_SEQ";
-- Prestadores de contas das eleições (arquivo do TRE) para a NFS-e.
CREATE TABLE IF NOT EXISTS nfse.tbl_exportacaotre (tipo_prestador_contas VARCHAR2(20), cnpj VARCHAR2(14), nome_prestador_contas VARCHAR2(150), natureza_juridica VARCHAR2(4), cnae_principal VARCHAR2(9));
-- Sipex: processos administrativos de São José dos Campos e a função que o ADMFIS consulta (S válido, N não achado).
CREATE TABLE IF NOT EXISTS admfis.stgprocessosipex (inscricao_municipal VARCHAR2(30) NOT NULL, numero_processo NUMBER(10) NOT NULL, ano_processo NUMBER(4) NOT NULL, inscricao_imobiliaria VARCHAR2(30));
CREATE ALIAS IF NOT EXISTS admfis.fn_infosipex AS $$ java.sql.ResultSet infoSipex(java.sql.Connection conexao, String inscricaoMunicipal, Long numeroProcesso, Long anoProcesso) throws java.sql.SQLException { String processo = "inscricao_municipal = '" + String.valueOf(inscricaoMunicipal).replace("'", "''") + "' AND numero_processo = " + numeroProcesso + " AND ano_processo = " + anoProcesso; return conexao.createStatement().executeQuery("SELECT 'S' AS valido, inscricao_imobiliaria FROM admfis.stgprocessosipex WHERE " + processo + " UNION ALL SELECT 'N', NULL FROM dual WHERE NOT EXISTS (SELECT 0 FROM admfis.stgprocessosipex WHERE " + processo + ")"); } $$;
-- As tabelas do motor BPM (Camunda, no esquema padrão) também pelo esquema bpm, como as consultas de manutenção as leem.
CREATE OR REPLACE FORCE VIEW bpm.act_ru_task AS SELECT id_, proc_inst_id_, name_ FROM public.act_ru_task;
CREATE OR REPLACE FORCE VIEW bpm.act_ru_variable AS SELECT id_, proc_inst_id_, name_ FROM public.act_ru_variable;
-- O registro do que foi enviado aos sistemas externos guarda a mensagem inteira (XML ou JSON de milhares de caracteres).
ALTER TABLE admfis.tb_logenvio ALTER COLUMN mm_xml CLOB NOT NULL;
-- Os demais campos memo (mm_) mapeados sem tamanho e preenchidos com texto livre ou gerado, e as suas tabelas de auditoria
-- (Envers): o resumo em HTML de cada alteração da ordem de serviço, as listas JSON do controverso / incontroverso, a
-- solicitação e a decisão da anulação de ato, a observação da ciência do auditor e a descrição da solicitação.
ALTER TABLE admfis.tb_ordemservico_alteracao ALTER COLUMN mm_alteracao CLOB;
ALTER TABLE admfis.tb_ordemservico_alteracao_aud ALTER COLUMN mm_alteracao CLOB;
ALTER TABLE admfis.tb_controverso ALTER COLUMN mm_original CLOB;
ALTER TABLE admfis.tb_controverso ALTER COLUMN mm_controverso CLOB;
ALTER TABLE admfis.tb_controverso ALTER COLUMN mm_incontroverso CLOB;
ALTER TABLE admfis.tb_controverso_aud ALTER COLUMN mm_original CLOB;
ALTER TABLE admfis.tb_controverso_aud ALTER COLUMN mm_controverso CLOB;
ALTER TABLE admfis.tb_controverso_aud ALTER COLUMN mm_incontroverso CLOB;
ALTER TABLE admfis.tb_andamento ALTER COLUMN mm_solicitacaoanulacaoato CLOB;
ALTER TABLE admfis.tb_andamento ALTER COLUMN mm_decisaoanulacaoato CLOB;
ALTER TABLE admfis.tb_andamento_aud ALTER COLUMN mm_solicitacaoanulacaoato CLOB;
ALTER TABLE admfis.tb_andamento_aud ALTER COLUMN mm_decisaoanulacaoato CLOB;
ALTER TABLE admfis.tb_ordemservico_auditor ALTER COLUMN mm_observacao CLOB;
ALTER TABLE admfis.tb_ordemservico_auditor_aud ALTER COLUMN mm_observacao CLOB;
ALTER TABLE admfis.tb_solicitacao ALTER COLUMN mm_descricao CLOB;
ALTER TABLE admfis.tb_solicitacao_aud ALTER COLUMN mm_descricao CLOB;
