/*
 * Runtime CDI qualifier for fields, parameters and methods, letting an injection point pick the
 * bean produced under this same annotation.
 */
package br.com.mivalin.admfis.client.qualificador;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface AdmfisAuditorLogado {
}
