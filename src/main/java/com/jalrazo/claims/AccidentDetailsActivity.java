/*
 * Shows the sections of one accident report, marks which sections already hold data and opens the
 * screen for a chosen section. onCreate resolves the accident from the launching intent, stores it
 * through insertOrUpdate, wires tag-based navigation for six section ids and caches the title and
 * arrow views of five sections. onPostResume runs on every return to the screen. It queries each
 * section type's repository for a row carrying the accident's id, toggles each section's arrow and
 * title from the result and binds the model to the views. The three click listeners start the
 * scene, police report and summary screens, and ignore clicks while the model id is -1.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrazo.claims.domain.Accident;
import com.jalrazo.claims.domain.AccidentPhoto;
import com.jalrazo.claims.domain.AccidentPoliceReport;
import com.jalrazo.claims.domain.AccidentScene;
import com.jalrazo.claims.domain.AccidentVehicle;
import com.jalrazo.claims.domain.AccidentWitness;
import com.jalrazo.claims.domain.DamageProperty;
import com.jalrazo.claims.domain.OtherVehicle;
import com.jalrazo.claims.domain.Pedestrian;
import com.jalrazo.claims.ui.ModelToView;
import com.jalrazo.claims.ui.Toggler;

public class AccidentDetailsActivity extends NavigationActivity<Accident> {

    public AccidentDetailsActivity() {
        super(Accident.class);
    }

    private TextView vehicleTitle;
    private ImageView vehicleLeft;
    private TextView sceneTitle;
    private ImageView sceneLeft;
    private TextView policeReportTitle;
    private ImageView policeReportLeft;
    private TextView damageTitle;
    private ImageView damageLeft;
    private TextView photosTitle;
    private ImageView photosLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run first, because insertOrUpdate and StartActivityByTagAndId below both read
        // getModel(), and its id feeds every section query.
        findModelByIntent(new Accident());

        getRepository(Accident.class).insertOrUpdate(getModel());

        // The model id is read once here, after insertOrUpdate, and passed along with the six
        // section view ids.
        startActivityByTag = withContext(new StartActivityByTagAndId(getModel().getId(),
                R.id.accident_details_vehicle, R.id.accident_scene, R.id.damage_property, R.id.accident_details_police_report,
                R.id.accident_details_view_accident_summary, R.id.accident_details_photos));

        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.accident_details);
        vehicleTitle = (TextView) findViewById(R.id.accident_details_vehicle_title);
        vehicleLeft = (ImageView) findViewById(R.id.accident_details_vehicle_left);
        sceneTitle = (TextView) findViewById(R.id.accident_details_scene_title);
        sceneLeft = (ImageView) findViewById(R.id.accident_details_scene_left);
        policeReportTitle = (TextView) findViewById(R.id.accident_details_police_report_title);
        policeReportLeft = (ImageView) findViewById(R.id.accident_details_police_report_left);
        damageTitle = (TextView) findViewById(R.id.accident_detail_damage_title);
        damageLeft = (ImageView) findViewById(R.id.accident_detail_damage_left);
        photosTitle = (TextView) findViewById(R.id.accident_details_photos_title);
        photosLeft = (ImageView) findViewById(R.id.accident_details_photos_left);

        // Scene, police report and summary get their own listeners, which look up existing section
        // rows or copy the model into the intent before starting.
        with(R.id.accident_scene, navigateToAccidentScene);
        with(R.id.accident_details_police_report, navigateToAccidentPoliceReport);
        with(R.id.accident_details_view_accident_summary, navigateToSummaryReport);
    }

    @Override
    protected void onPostResume() {
        // The checks run on every resume, not in onCreate, so the markers reflect rows saved on a
        // section screen after the user comes back.
        super.onPostResume();
        // The vehicle section counts as filled when the other vehicle, the own vehicle or a
        // pedestrian record exists. The police section likewise counts as filled when either a
        // report or a witness exists.
        Toggler.showIf(findOtherVehicleByAccidentId() != null || findAccidentVehicleByAccidentId() != null
                || getRepository(Pedestrian.class).findOne(" WHERE AccidentId = '%s'", getModel().getId()) != null,
                Toggler.invisible(vehicleLeft), Toggler.color(vehicleTitle));
        // Scene, damage and photos each depend on a single table; only whether findOne returns a
        // row or null matters here.
        Toggler.showIf(getAccidentSceneByAccidentId() != null, Toggler.invisible(sceneLeft), Toggler.color(sceneTitle));
        Toggler.showIf(getAccidentPoliceReportByAccidentId() != null || getAccidentWitnessByAccidentId() != null,
                Toggler.invisible(policeReportLeft), Toggler.color(policeReportTitle));
        Toggler.showIf(getDamagePropertyByAccidentId() != null,
                Toggler.invisible(damageLeft), Toggler.color(damageTitle));
        Toggler.showIf(getAccidentPhotosByAccidentId() != null,
                Toggler.invisible(photosLeft), Toggler.color(photosTitle));
        // The model is rebound to the views through ModelToView on each resume, after the markers
        // are set.
        getModel().bindEditable(as(ModelToView.class));
    }

    /**
     * Each finder below formats the accident id into a WHERE clause on AccidentId and returns the
     * matching row of its type or null. The two protected ones can be overridden by subclasses.
     */
    protected OtherVehicle findOtherVehicleByAccidentId() {
        return getRepository(OtherVehicle.class).findOne(" WHERE AccidentId = '%s'", getModel().getId());
    }

    protected AccidentVehicle findAccidentVehicleByAccidentId() {
        return getRepository(AccidentVehicle.class).findOne(" WHERE AccidentId = '%s'", getModel().getId());
    }

    private AccidentScene getAccidentSceneByAccidentId() {
        return getRepository(AccidentScene.class).findOne(" WHERE AccidentId = '%s'", getModel().getId());
    }

    private AccidentWitness getAccidentWitnessByAccidentId() {
        return getRepository(AccidentWitness.class).findOne(" WHERE AccidentId = '%s'", getModel().getId());
    }

    private AccidentPoliceReport getAccidentPoliceReportByAccidentId() {
        return getRepository(AccidentPoliceReport.class).findOne(" WHERE AccidentId = '%s'", getModel().getId());
    }

    private DamageProperty getDamagePropertyByAccidentId() {
        return getRepository(DamageProperty.class).findOne(" WHERE AccidentId = '%s'", getModel().getId());
    }

    private AccidentPhoto getAccidentPhotosByAccidentId() {
        return getRepository(AccidentPhoto.class).findOne(" WHERE AccidentId = '%s'", getModel().getId());
    }

    protected View.OnClickListener navigateToAccidentScene = new View.OnClickListener() {
        public void onClick(View v) {
            // While the id is -1 the click is ignored, since every section row is keyed by this
            // id.
            if (getModel().getId() == -1) {
                return;
            }

            Intent intent = new Intent(".AccidentScene");
            AccidentScene accidentScene = getAccidentSceneByAccidentId();
            // An existing scene is opened by its own model_id alone. When none exists, the
            // accident is copied into the intent, so the scene screen starts from it.
            if (accidentScene != null) {
                intent.putExtra("model_id", accidentScene.getId());
                startActivity(intent);
            } else {
                startActivity(getModel().copyTo(intent));
            }

        }
    };

    protected View.OnClickListener navigateToAccidentPoliceReport = new View.OnClickListener() {
        public void onClick(View v) {
            if (getModel().getId() == -1) {
                return;
            }

            Intent intent = new Intent(".AccidentPoliceyReportWitness");
            AccidentPoliceReport accidentPoliceReport = getAccidentPoliceReportByAccidentId();
            // Unlike the scene listener, this one copies the accident into the intent in both
            // cases and adds model_id only when a report row exists. Witness rows are not looked
            // up here.
            if (accidentPoliceReport != null) {
                intent.putExtra("model_id", accidentPoliceReport.getId());
            }
            startActivity(getModel().copyTo(intent));
        }
    };

    protected View.OnClickListener navigateToSummaryReport = new View.OnClickListener() {
        public void onClick(View v) {
            if (getModel().getId() == -1) {
                return;
            }

            Intent intent = new Intent(".AccidentSummary");
            // The summary screen receives only the accident copied into the intent.
            startActivity(getModel().copyTo(intent));
        }
    };
}
