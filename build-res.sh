#!/usr/bin/env bash
# Run by the build (generate-sources): unzips the AARs that target/aar holds, puts their classes on the
# class path (Robolectric's own test AARs, androidx.*, on the test one), compiles the resources with
# Debian's aapt into R and target/resources.ap_, and tells Robolectric where these are.
set -e
t=target; rm -rf $t/aar/x; mkdir -p $t/aar/x $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/assets
res=(); pkgs=()
for a in $t/aar/*.aar; do
  d=$t/aar/x/$(basename $a .aar); unzip -qo $a -d $d; out=$t/classes
  case $(basename $a) in
    androidx.*) out=$t/test-classes ;;
    *) [ -d $d/res ] && res+=(-S $d/res)
       pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)) ;;
  esac
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $out; done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages $(IFS=:; echo "${pkgs[*]}") -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$t/assets
android_custom_package=com.meltaria.status.whatsapp.download
END
