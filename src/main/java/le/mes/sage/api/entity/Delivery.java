package le.mes.sage.api.entity;

import le.mes.localization.change.entity.ProductByDelivery;

/**
 * One delivery (package) as /Product/GetByDelivery returns it; the same record as
 * ProductByDelivery.
 */
public class Delivery extends ProductByDelivery {
}
