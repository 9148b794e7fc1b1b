/*
 * Persistence contract for domain objects, plus WHERE fragments to append to a query. Each
 * fragment starts with a space, and its %s slots are filled from the params arguments in order,
 * inside single quotes. The time-based fragment takes no params.
 */
package com.jalrazo.claims.core;

import java.util.List;

public interface Repository<D extends DomainObject> extends Resourceful {
    String ByAccidentId = " WHERE AccidentId = '%s'";

    String ByAccidentVehicleIdAndRolePassenger = " WHERE AccidentVehicleId = '%s' AND RoleType = 'Passenger'";

    String ByAccidentVehicleIdAndRoleDriver = " WHERE AccidentVehicleId = '%s' AND RoleType = 'Driver'";

    String ByAccidentIdAndVehicleId = " WHERE AccidentId = '%s' AND VehicleId = '%s'";

    String ByAccidentIdAndVehicleIdAndIfInInsurance = " WHERE AccidentId = '%s' AND VehicleId = '%s' AND IsInInsurance = '%s'";

    String ByNowHalfHourDateTime = "  WHERE DateTime > datetime('now','localtime','-30 minute')";

    String ByPhotoPath = " WHERE PhotoPath = '%s'";

    String ByInsuranceId = " WHERE InsuranceId = '%s'";

    String ByVehicleId = " WHERE VehicleId = '%s'";

    String ByInsuranceIdAndVehicleId = " WHERE InsuranceId = '%s' AND VehicleId IN (SELECT VehicleId FROM AccidentVehicle)";

    void insertOrUpdate(D model);

    long insert(D model);

    void update(D model);

    void deleteAll(String clause, Object... params);

    void deleteAll();

    void deleteOne(long id);

    D findOne(long id);

    D findOne(String clause, Object... params);

    D findOne();

    List<D> findAll(String clause, Object... params);

    List<D> findAll();
}
