# Certificates to try the certificate login on the configured server; run by the build (002_web/pom.xml). A test authority, put in the
# trust store of the server's HTTPS, and a client certificate it issues to the seeded gestor, with the ICP-Brasil CN "NAME:CPF".
# Password of all of them: admfis. Usage: certificado-teste.sh <keytool> <folder of the test certificates> <server configuration folder>
set -e
keytool="$1"
pasta="$2"
cadeia="$3/admfis-cadeia-teste.p12"
rm -rf "$pasta" "$cadeia"
mkdir -p "$pasta"
"$keytool" -genkeypair -keystore "$pasta/ac-teste.p12" -storepass admfis -alias ac-teste -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=AC de Teste do ADMFIS" -ext bc:c
"$keytool" -exportcert -rfc -keystore "$pasta/ac-teste.p12" -storepass admfis -alias ac-teste -file "$pasta/ac-teste.pem"
"$keytool" -importcert -noprompt -keystore "$cadeia" -storepass admfis -alias ac-teste -file "$pasta/ac-teste.pem"
"$keytool" -genkeypair -keystore "$pasta/gestor.p12" -storepass admfis -alias gestor -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=GESTOR DO ADMFIS:11144477735"
"$keytool" -certreq -keystore "$pasta/gestor.p12" -storepass admfis -alias gestor -file "$pasta/gestor.csr"
"$keytool" -gencert -rfc -keystore "$pasta/ac-teste.p12" -storepass admfis -alias ac-teste -validity 3650 \
    -ext ku:c=digitalSignature,keyEncipherment -ext eku=clientAuth -infile "$pasta/gestor.csr" -outfile "$pasta/gestor.pem"
"$keytool" -importcert -noprompt -keystore "$pasta/gestor.p12" -storepass admfis -alias ac-teste -file "$pasta/ac-teste.pem"
"$keytool" -importcert -keystore "$pasta/gestor.p12" -storepass admfis -alias gestor -file "$pasta/gestor.pem"
