/*
 * Full-screen intro screen that only lets the user into MainActivity once the fine-location
 * permission is granted. onCreate shows the intro layout and calls checkPermission. On API 23 and
 * above, checkPermission goes straight to MainActivity when hasPermissions reports every entry
 * granted. Otherwise it asks the system, and the answer arrives in onRequestPermissionsResult
 * under GPS_REQUEST_CODE. Below API 23 it forwards at once. Each forwarding path also finishes
 * this activity, so Back from MainActivity doesn't land on the intro. A denial shows a toast and
 * closes the screen.
 */
package com.brisatec.gpslocation;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PermissionIntro extends Activity {
    private final static int GPS_REQUEST_CODE = 100; // 요청코드(int)



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 타이틀 바 삭제
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 인트로 화면 보여주기
        setContentView(R.layout.activity_intro);

        // 권한 체크 메서드 호출
        checkPermission();

    }


    // 권한 체크 메서드
    public boolean checkPermission() {
        int sdkVersion = Build.VERSION.SDK_INT;

        // 위험권한(Dangerous Permission) 요청 코드
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        if (sdkVersion >= Build.VERSION_CODES.M) {
            if (hasPermissions(permissions)) {
                // 권한 모두 있음
                Log.i("devlog", "퍼미션 권한 있음");
                Intent intent = new Intent(PermissionIntro.this, MainActivity.class);
                startActivity(intent);
                finish();
                return true;
            } else {
                //권한요청
                Log.i("devlog", "퍼미션 권한 없음 다시 요청");
                // This call returns immediately. The user's choice comes back later,
                // asynchronously, in onRequestPermissionsResult with this same request code, and
                // the activity stays on the intro layout until then.
                requestPermissions(permissions, GPS_REQUEST_CODE); //위험권한 요청
                return false;
            }
        } else {
            Intent intent = new Intent(PermissionIntro.this, MainActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
    }

    // 요청한 권한이 모두 있는지 확인
    public boolean hasPermissions(String[] permissions) {
        int result;

        // 권한 스트링 하나씩 체크
        for (String perms : permissions) {
            // checkSelfPermission exists only from API 23. On older devices the loop skips every
            // check and the method falls through to true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                result = checkSelfPermission(perms);
                if (result != PackageManager.PERMISSION_GRANTED) { // 하나라도 없으면(승인X면)
                    return false; // false 반환
                }
            }
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // 위치 권한 요청에 대한 응답
            case GPS_REQUEST_CODE:
                // Only the first grant result is read. An empty array, which the platform delivers
                // when the request is interrupted, is handled the same as a denial and closes the
                // screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("devlog", "camera permission granted");
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Log.i("devlog", "camera permission denied");
                    Toast.makeText(getApplicationContext(), getString(R.string.permission), Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }
}
