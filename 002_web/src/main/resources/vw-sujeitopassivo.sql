-- Sujeitos passivos (SujeitoPassivoEntity): no sistema original vw_sujeitopassivo é uma VIEW sobre o cadastro econômico
-- e os não inscritos. O Hibernate a cria como tabela, CargaInicial a troca por esta view quando a encontra como tabela.
-- A pessoa do inscrito (com os seus endereços) é a do cadastro de pessoas com o mesmo CPF/CNPJ.
-- Os não inscritos têm o próprio id (EnderecoSujeitoPassivoUtils os busca por ele; carga-inicial.sql põe a sua sequência
-- acima dos ids do cadastro econômico) e inscrição municipal '0'.
DROP TABLE admfis.vw_sujeitopassivo CASCADE;
CREATE VIEW admfis.vw_sujeitopassivo AS
SELECT e.id_cadastroeconomico, e.multitenant_id, e.id_cadastroeconomico AS id_cadastroeconomicoorg, e.nr_cpfcnpj,
       e.im_municipal, e.nm_nomerazaosocial AS nm_nomeRazaoSocial, SUBSTR(e.nm_nomerazaosocial, 1, 50) AS nm_nomeRazaoSocialResumido,
       CASE WHEN LENGTH(e.nr_cpfcnpj) = 11 THEN 'F' ELSE 'J' END AS tp_inscricao, 'A' AS st_situacao, 'A' AS st_situacaofunc,
       CASE WHEN LENGTH(e.nr_cpfcnpj) = 11 THEN 'F' ELSE 'J' END AS tp_pessoa, 'INS' AS tp_cadastro,
       (SELECT MIN(p.id_pessoa) FROM admfis.tb_pessoa p WHERE p.nr_cpfcnpj = e.nr_cpfcnpj AND p.multitenant_id = e.multitenant_id) AS id_pessoa
  FROM admfis.tb_cadastroeconomico e
UNION ALL
SELECT n.id_naoinscrito, n.multitenant_id, n.id_naoinscrito, n.nr_cpfcnpj,
       '0', n.nm_naoinscrito, SUBSTR(n.nm_naoinscrito, 1, 50),
       CASE WHEN LENGTH(n.nr_cpfcnpj) = 11 THEN 'F' ELSE 'J' END, 'A', 'A',
       CASE WHEN LENGTH(n.nr_cpfcnpj) = 11 THEN 'F' ELSE 'J' END, n.tp_cadastro, CAST(NULL AS BIGINT)
  FROM admfis.tb_naoinscrito n;
