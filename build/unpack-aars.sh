#!/usr/bin/env bash
# Run by Maven at generate-sources. Unpacks the classes of the AARs that the pom copied into
# target/classes (the test ones into target/test-classes) and makes the libraries' R classes
# with Debian's aapt (packages aapt and android-framework-res).
set -eu
t=target
res=() pkgs=()
for kind in main test; do
  out=$t/classes; [ $kind = test ] && out=$t/test-classes
  mkdir -p $out
  for aar in $t/aar/$kind/*.aar; do
    d=$t/aar/x/$kind/$(basename $aar .aar)
    rm -rf $d && mkdir -p $d && unzip -qo $aar -d $d
    [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d $out
    if [ $kind = main ] && [ -d $d/res ]; then
      # aapt v1 knows neither android:lStar (API 31) nor aapt2's <id> tag.
      find $d/res -path '*/values*/*.xml' -exec sed -i -e '/android:lStar/d' -e 's/<id /<item type="id" /g' {} +
      res+=(-S $d/res)
      pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
    fi
  done
done
rm -rf $t/r && mkdir -p $t/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $t/r -F $t/resources.apk
# The app's own R.java is the committed one; aapt's is left out.
rm -r $t/r/com/example/pinger_scan
javac -nowarn -d $t/classes $(find $t/r -name R.java)
