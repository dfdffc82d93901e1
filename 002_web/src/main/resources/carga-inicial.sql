-- Carga inicial de um banco vazio (executada por CargaInicial): o município cliente (tenant 1), os cargos,
-- o usuário gestor (login gestor, senha admfis), um auditor fiscal (login auditor, senha admfis), os parâmetros de cargo, o tamanho da inscrição municipal e uma regra de produtividade.
INSERT INTO admfis.tb_municipiocliente (id_municipiocliente, multitenant_id, cd_municipio, nm_municipio, ds_url) VALUES (1, 1, 0, 'Município Modelo', 'localhost');
INSERT INTO admfis.tb_cargo (id_cargo, multitenant_id, ds_cargo) VALUES (1, 1, 'Gestor');
INSERT INTO admfis.tb_cargo (id_cargo, multitenant_id, ds_cargo) VALUES (2, 1, 'Planejamento');
INSERT INTO admfis.tb_cargo (id_cargo, multitenant_id, ds_cargo) VALUES (3, 1, 'Auditor Fiscal');
INSERT INTO admfis.tb_cargo (id_cargo, multitenant_id, ds_cargo) VALUES (4, 1, 'Usuário Externo');
INSERT INTO admfis.tb_usuario (id_usuario, multitenant_id, nm_usuario, ds_login, nr_cpfcnpj, nr_matricula, ds_senha, id_cargo) VALUES (1, 1, 'Gestor do ADMFIS', 'gestor', '11144477735', '0001', 'e6b88aee614a83d747cb6d86d55fa3fc05353a05aafbc1fe13ad6bf69ac3daab', 1);
INSERT INTO admfis.tb_usuario (id_usuario, multitenant_id, nm_usuario, ds_login, nr_cpfcnpj, nr_matricula, ds_senha, id_cargo) VALUES (2, 1, 'Auditor Fiscal Modelo', 'auditor', '12345678909', '0002', 'e6b88aee614a83d747cb6d86d55fa3fc05353a05aafbc1fe13ad6bf69ac3daab', 3);
INSERT INTO admfis.tb_auditor (id_auditor, multitenant_id, id_usuario) VALUES (1, 1, 2);
-- O gestor também é auditor: as páginas de produtividade e os pontos da abertura e da distribuição são do auditor logado.
INSERT INTO admfis.tb_auditor (id_auditor, multitenant_id, id_usuario) VALUES (2, 1, 1);
INSERT INTO admfis.tb_parametro_aplicacao (id_parametroaplicacao, multitenant_id, ds_sistema, ds_chave, vl_inteiro) VALUES (1, 1, 'DSF_ADMFIS', 'ParametroCargoUsuarioGestor', 1);
INSERT INTO admfis.tb_parametro_aplicacao (id_parametroaplicacao, multitenant_id, ds_sistema, ds_chave, vl_inteiro) VALUES (2, 1, 'DSF_ADMFIS', 'ParametroCargoUsuarioPlanejamento', 2);
INSERT INTO admfis.tb_parametro_aplicacao (id_parametroaplicacao, multitenant_id, ds_sistema, ds_chave, vl_inteiro) VALUES (3, 1, 'DSF_ADMFIS', 'ParametroCargoUsuarioExterno', 4);
INSERT INTO admfis.tb_parametro_aplicacao (id_parametroaplicacao, multitenant_id, ds_sistema, ds_chave, vl_inteiro) VALUES (4, 1, 'DSF_CORPORATIVO', 'ParametroTamanhoInscricaoMunicipal', 4);
INSERT INTO admfis.tb_parametro_aplicacao (id_parametroaplicacao, multitenant_id, ds_sistema, ds_chave, vl_texto) VALUES (5, 1, 'DSF_CORPORATIVO', 'ParametroNomePrefeitura', 'Prefeitura do Município Modelo');
INSERT INTO admfis.tb_regraprodutividade (id_regraprodutividade, multitenant_id, ds_regraprodutividade, tp_basecalculo, pc_atividade, tp_periodicidadeapuracao, qt_pontuacaomaxima, tp_saldoprodutividade, pc_aproveitamentosaldo, qt_periodosaldo, sn_consideraporteempresa, sn_usanivelacaofiscal, sn_datacienciapontuacao, sn_aprovacaolancamentomanual) VALUES (1, 1, 'Pontuação por atividades', 'ATV', 100, '01M', 100, 'NP', 0, 0, 'N', 'N', 'N', 'N');
ALTER SEQUENCE admfis.sq_idmunicipiocliente RESTART WITH 2;
ALTER SEQUENCE admfis.sq_idcargo RESTART WITH 5;
ALTER SEQUENCE admfis.sq_idusuario RESTART WITH 3;
ALTER SEQUENCE admfis.sq_idauditor RESTART WITH 3;
ALTER SEQUENCE admfis.sq_idparametroaplicacao RESTART WITH 6;
ALTER SEQUENCE admfis.sq_idregraProdutividade RESTART WITH 2;
-- Dois contribuintes do cadastro econômico do município modelo (na produção vêm do sistema tributário municipal).
INSERT INTO admfis.tb_cadastroeconomico (id_cadastroeconomico, multitenant_id, nr_cpfcnpj, im_municipal, nm_nomerazaosocial) VALUES (1, 1, '11222333000181', '1001', 'Comércio Modelo Ltda');
INSERT INTO admfis.tb_cadastroeconomico (id_cadastroeconomico, multitenant_id, nr_cpfcnpj, im_municipal, nm_nomerazaosocial) VALUES (2, 1, '52998224725', '1002', 'José da Silva Serviços');
ALTER SEQUENCE admfis.sq_idcadastroeconomico RESTART WITH 3;
-- A pessoa de cada contribuinte (mesmo CPF/CNPJ, vw_sujeitopassivo a liga) com o endereço de localização, que os documentos trazem.
INSERT INTO admfis.tb_estado (id_estado, multitenant_id, sg_estado, nm_estado) VALUES (1, 1, 'SP', 'São Paulo');
INSERT INTO admfis.tb_municipio (id_municipio, multitenant_id, nm_completo, id_estado) VALUES (1, 1, 'Município Modelo', 1);
INSERT INTO admfis.tb_pessoa (id_pessoa, multitenant_id, nm_pessoa, nr_cpfcnpj) VALUES (1, 1, 'Comércio Modelo Ltda', '11222333000181');
INSERT INTO admfis.tb_pessoa (id_pessoa, multitenant_id, nm_pessoa, nr_cpfcnpj) VALUES (2, 1, 'José da Silva Serviços', '52998224725');
INSERT INTO admfis.tb_pessoaendereco (id_pessoaendereco, multitenant_id, id_pessoa, tp_endereco, ds_tipologradouro, nm_logradouro, nr_numero, ds_complemento, ds_tipobairro, nm_bairro, nr_cep, id_municipio) VALUES (1, 1, 1, 'LOCALIZACAO', 'Rua', 'das Flores', '100', 'Sala 2', 'Bairro', 'Centro', '01001000', 1);
INSERT INTO admfis.tb_pessoaendereco (id_pessoaendereco, multitenant_id, id_pessoa, tp_endereco, ds_tipologradouro, nm_logradouro, nr_numero, ds_complemento, ds_tipobairro, nm_bairro, nr_cep, id_municipio) VALUES (2, 1, 2, 'LOCALIZACAO', 'Avenida', 'Brasil', '2000', NULL, 'Bairro', 'Jardim América', '01430000', 1);
ALTER SEQUENCE admfis.sq_idestado RESTART WITH 2;
ALTER SEQUENCE admfis.sq_idmunicipio RESTART WITH 2;
ALTER SEQUENCE admfis.sq_idpessoa RESTART WITH 3;
ALTER SEQUENCE admfis.sq_idpessoaendereco RESTART WITH 3;
-- Um tributo e um objetivo de fiscalização, que a abertura de uma ordem de serviço pede.
INSERT INTO admfis.tb_tributofiscal (id_tributofiscal, multitenant_id, cd_tributo, tp_competencia, ds_tributo, tp_tributo, tp_acaofiscal) VALUES (1, 1, '101', 'M/A', 'ISS Próprio', 'HOM', 'AUD');
INSERT INTO admfis.tb_tributofiscal (id_tributofiscal, multitenant_id, cd_tributo, tp_competencia, ds_tributo, tp_tributo, tp_acaofiscal) VALUES (2, 1, '102', 'M/A', 'ISS Retido', 'RET', 'AUD');
INSERT INTO admfis.tb_objetivofiscaliz (id_objetivofiscaliz, multitenant_id, cd_objetivo, ds_objetivo) VALUES (1, 1, 'OBJ1', 'Verificar o ISS declarado');
INSERT INTO admfis.tb_objetivofiscaliz_nivel (id_objetivofiscaliznivel, multitenant_id, ds_complementar, tp_peso, id_objetivofiscaliz) VALUES (1, 1, 'Básico', '1', 1);
ALTER SEQUENCE admfis.sq_idtributoFiscal RESTART WITH 3;
ALTER SEQUENCE admfis.sq_idobjetivofiscaliz RESTART WITH 2;
ALTER SEQUENCE admfis.sq_idobjetivofiscaliznivel RESTART WITH 2;
-- Os não inscritos entram em vw_sujeitopassivo com o próprio id: a sequência deles fica longe dos ids do cadastro econômico.
ALTER SEQUENCE admfis.sq_idnaoinscrito RESTART WITH 1000001;
-- Uma atividade (CNAE) com o seu serviço e alíquota, e o índice de correção monetária com os juros mensais, que o quadro
-- demonstrativo de crédito usa (tb_parametro é incluído antes desta carga, por ParametroRepository.incluiParametroInicial).
INSERT INTO admfis.tb_servico (id_servico, multitenant_id, cd_servico, ds_servico) VALUES (1, 1, '0105', 'Licenciamento de programas');
INSERT INTO admfis.tb_atividade (id_atividade, multitenant_id, cd_cnae, nm_resumido, nm_completo) VALUES (1, 1, '620150100', 'Desenvolvimento de software', 'Desenvolvimento de programas de computador sob encomenda');
INSERT INTO admfis.tb_atividade_servico (id_atividade, id_servico) VALUES (1, 1);
INSERT INTO admfis.tb_atividadealiquota (id_atividadealiquota, multitenant_id, dt_vigencia, pc_aliquota, id_atividade) VALUES (1, 1, DATE '2020-01-01', 5, 1);
INSERT INTO admfis.tb_indice (id_indice, multitenant_id, nm_indice, tp_valor) VALUES (1, 1, 'IPCA-E', 'FATOR');
INSERT INTO admfis.tb_indicevalor (id_indicevalor, multitenant_id, dt_base, dt_referencia, vl_indice, id_indice) VALUES (1, 1, DATE '2026-01-01', DATE '2021-01-01', 1.25, 1);
INSERT INTO admfis.tb_indicevalor (id_indicevalor, multitenant_id, dt_base, dt_referencia, vl_indice, id_indice) VALUES (2, 1, DATE '2026-01-01', DATE '2022-01-01', 1.20, 1);
UPDATE admfis.tb_parametro SET id_indicecorrecao = 1, tp_juros = 'PMS';
ALTER SEQUENCE admfis.sq_idservico RESTART WITH 2;
ALTER SEQUENCE admfis.sq_idatividade RESTART WITH 2;
ALTER SEQUENCE admfis.sq_idatividadealiquota RESTART WITH 2;
ALTER SEQUENCE admfis.sq_idindice RESTART WITH 2;
ALTER SEQUENCE admfis.sq_idindicevalor RESTART WITH 3;
-- Os tributos do sistema tributário para onde vão os lançamentos de cada tributo fiscalizado: o movimento econômico e a multa penal.
INSERT INTO admfis.tb_tributo (id_tributo, multitenant_id, cd_tributo, ds_tributo) VALUES (1, 1, 1101, 'ISS - Movimento Econômico');
INSERT INTO admfis.tb_tributo (id_tributo, multitenant_id, cd_tributo, ds_tributo) VALUES (2, 1, 1102, 'ISS - Multa Penal');
INSERT INTO admfis.tb_tributofiscal_trib (id_tributofiscaltrib, multitenant_id, tp_usotributo, id_tributo, id_tributofiscal) VALUES (1, 1, 'MOV', 1, 1);
INSERT INTO admfis.tb_tributofiscal_trib (id_tributofiscaltrib, multitenant_id, tp_usotributo, id_tributo, id_tributofiscal) VALUES (2, 1, 'PEN', 2, 1);
INSERT INTO admfis.tb_tributofiscal_trib (id_tributofiscaltrib, multitenant_id, tp_usotributo, id_tributo, id_tributofiscal) VALUES (3, 1, 'MOV', 1, 2);
INSERT INTO admfis.tb_tributofiscal_trib (id_tributofiscaltrib, multitenant_id, tp_usotributo, id_tributo, id_tributofiscal) VALUES (4, 1, 'PEN', 2, 2);
ALTER SEQUENCE admfis.sq_idtributo RESTART WITH 3;
ALTER SEQUENCE admfis.sq_idtributoFiscaltrib RESTART WITH 5;
-- Um dispositivo de obrigação e a sua penalidade (multa de 50% do ISS próprio ou retido não recolhido), que o auto de infração pede.
INSERT INTO admfis.tb_obrigacao (id_obrigacao, multitenant_id, cd_obrigacao, ds_resumida, dt_inicioVigencia, mm_captulacaoLegal) VALUES (1, 1, 'DO1', 'Recolher o ISS devido no prazo', DATE '2020-01-01', 'Art. 10 da lei municipal do ISS');
INSERT INTO admfis.tb_penalidade (id_penalidade, multitenant_id, cd_penalidade, ds_resumida, dt_inicioVigencia, mm_captulacaoLegal, id_obrigacao, tp_obrigacao, tp_infracao, tp_infracaoobrace, tp_calculo, pc_infracao, vl_minimo, vl_maximo) VALUES (1, 1, 'DP1', 'Multa por falta de recolhimento do ISS', DATE '2020-01-01', 'Art. 20 da lei municipal do ISS', 1, 'PRI', 'PER', 'PER', 'PER', 50, 0, 1000000);
INSERT INTO admfis.tb_penalidade_tributo (id_penalidadetributo, multitenant_id, id_penalidade, id_tributofiscal) VALUES (1, 1, 1, 1);
INSERT INTO admfis.tb_penalidade_tributo (id_penalidadetributo, multitenant_id, id_penalidade, id_tributofiscal) VALUES (2, 1, 1, 2);
ALTER SEQUENCE admfis.sq_idobrigacao RESTART WITH 2;
ALTER SEQUENCE admfis.sq_idpenalidade RESTART WITH 2;
ALTER SEQUENCE admfis.sq_idpenalidadetributo RESTART WITH 3;
