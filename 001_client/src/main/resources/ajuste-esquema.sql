-- Ajustes do esquema que o Hibernate não deriva das entidades; executado por CargaInicial a cada subida, sem efeito
-- quando já aplicado.
-- As colunas dinâmicas (vw_*_dyn) são lidas com o filtro do tenant.
ALTER TABLE admfis.vw_documento_dyn ADD COLUMN IF NOT EXISTS multitenant_id BIGINT;
ALTER TABLE admfis.vw_equipefiscaliz_dyn ADD COLUMN IF NOT EXISTS multitenant_id BIGINT;
ALTER TABLE admfis.vw_naoinscrito_dyn ADD COLUMN IF NOT EXISTS multitenant_id BIGINT;
-- Os códigos das atividades automáticas de produtividade têm cinco letras.
ALTER TABLE admfis.tb_regraprodutividade_item ALTER COLUMN tp_atividadeautomatica VARCHAR(5);
